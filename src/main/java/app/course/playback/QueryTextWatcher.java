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
    public final Y1.m_2 searchState;
    public final MainActivity activity;

    public QueryTextWatcher(Y1.m_2 searchState, MainActivity activity) {
        this.searchState = searchState;
        this.activity = activity;
    }


    @Override public final void afterTextChanged(Editable v) {
        // A null Editable is treated as empty text, so the comparison below never sees null.
        String q = v == null ? null : v.toString();
        if (q == null) q = "";
        if (q.equals(searchState.i)) return;
        searchState.i = q;
        CourseListViewModel vm = activity.getViewModel();
        String trimmed = g2.e_2.e0(q).toString();
        vm.keyword = trimmed;
        vm.filterCourses(null);
    }

    @Override public final void beforeTextChanged(CharSequence s, int st, int c, int a) {}

    @Override public final void onTextChanged(CharSequence s, int st, int b, int c) {}
}
