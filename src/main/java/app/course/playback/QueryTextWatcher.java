/*
 * Pushes edits from a search field into the course list's view model. After each change the text
 * is compared with the value last kept in searchState.i, so a repeated value is ignored; a new
 * value is stored there, passed through g2.e_2.e0 into vm.keyword, and then filterCourses reruns.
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


    @Override public final void afterTextChanged(Editable v) {
        // A null Editable is treated as empty text, so the comparison below never sees null.
        String q = v == null ? null : v.toString();
        if (q == null) q = "";
        if (q.equals(searchState.element)) return;
        searchState.element = q;
        CourseListViewModel vm = activity.getViewModel();
        String trimmed = kotlin.text.StringsKt.trim(q).toString();
        vm.keyword = trimmed;
        vm.filterCourses(null);
    }

    @Override public final void beforeTextChanged(CharSequence s, int st, int c, int a) {}

    @Override public final void onTextChanged(CharSequence s, int st, int b, int c) {}
}
