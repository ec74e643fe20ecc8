/*
 * Pushes edits from a search field into the course list's view model. After each change the text
 * is compared with the value last kept in searchState.element, so a repeated value is ignored; a new
 * value is stored there, passed through StringsKt.trim into vm.keyword, and then filterCourses reruns.
 */
package app.course.playback;

import android.text.Editable;
import android.text.TextWatcher;

import top.brirotro.sp.nativeapp.ui.MainActivity;

public final class QueryTextWatcher implements TextWatcher {
    public final kotlin.jvm.internal.Ref.ObjectRef searchState;
    public final MainActivity activity;

    public QueryTextWatcher(kotlin.jvm.internal.Ref.ObjectRef searchState, MainActivity activity) {
        this.searchState = searchState;
        this.activity = activity;
    }


    @Override public final void afterTextChanged(Editable editable) {
        // A null Editable is treated as empty text, so the comparison below never sees null.
        String text = editable == null ? null : editable.toString();
        if (text == null) text = "";
        if (text.equals(searchState.element)) return;
        searchState.element = text;
        CourseListViewModel vm = activity.getViewModel();
        String trimmed = kotlin.text.StringsKt.trim(text).toString();
        vm.keyword = trimmed;
        vm.filterCourses(null);
    }

    @Override public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override public final void onTextChanged(CharSequence s, int start, int before, int count) {}
}
