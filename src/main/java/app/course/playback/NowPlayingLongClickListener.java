/*
 * Shows the now-playing course's title in a toast on a long press, finding the course by matching
 * MediaControllerHolder.currentMediaId against the ids in the view model's sourceCourses.
 */
package app.course.playback;

import kotlin.jvm.internal.Intrinsics;

/**
 * 长按时提示正在播放课程的标题
 */
public final class NowPlayingLongClickListener implements android.view.View.OnLongClickListener {
    public final top.brirotro.sp.nativeapp.ui.MainActivity activity;

    public NowPlayingLongClickListener(top.brirotro.sp.nativeapp.ui.MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(android.view.View view) {
        int i = top.brirotro.sp.nativeapp.ui.MainActivity.INITIAL_MODE;
        String mediaId = app.player.MediaControllerHolder.currentMediaId;
        boolean handled = false;
        // The press is consumed whenever a media id is current, even when the course is not in the
        // list and no toast appears. With no current media it returns false, so the press is
        // passed on.
        if (mediaId != null) {
            final top.brirotro.sp.nativeapp.ui.MainActivity activity = this.activity;
            java.util.List list = (java.util.List) activity.getViewModel().sourceCourses.getValue();
            Object found = null;
            if (list != null) {
                // The scan stops at the first course whose id matches; a null list leaves found
                // null.
                java.util.Iterator it = list.iterator();
                while (it.hasNext()) {
                    Object item = it.next();
                    if (Intrinsics.areEqual(
                            ((top.brirotro.sp.nativeapp.model.Course) item).getId(), mediaId)) {
                        found = item;
                        break;
                    }
                }
            }
            if (found != null) {
                String title = ((top.brirotro.sp.nativeapp.model.Course) found).getTitle();
                android.widget.Toast.makeText(activity, title, android.widget.Toast.LENGTH_SHORT).show();
            }
            handled = true;
        }
        return handled;
    }
}
