/*
 * Pull-to-refresh on the course list screen: a swipe asks the screen's view model for a new load.
 * The spinner stops when the load ends, through the loading flag that MainCourseAction kind 4
 * observes. The kind is fixed at construction; the main screen builds kind 2.
 */
package app.work;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import top.brirotro.sp.nativeapp.ui.MainActivity;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final int kind;
    public final MainActivity activity;

    public RefreshListener(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        // Not silent: the loading flag is raised, so the loading box shows while the list is empty.
        activity.getViewModel().refresh(false);
    }
}
