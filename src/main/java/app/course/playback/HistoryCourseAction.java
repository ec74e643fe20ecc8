/*
 * Handles a Course passed back from the history screen's list and picks one of four actions by
 * kind: open the detail screen, start playback, toggle the favorite and reload the history, or
 * open the share screen. Each instance is bound to one activity and one kind, and invoke returns
 * Unit.INSTANCE from every branch.
 */
package app.course.playback;

import kotlin.jvm.internal.Intrinsics;

/**
 * HistoryActivity 的课程回调
 * kind=0: 打开课程详情
 * kind=1: 连接播放器并播放课程
 * kind=2: 切换收藏并刷新历史列表
 * kind=3: 分享课程
 */
public final class HistoryCourseAction implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final top.brirotro.sp.nativeapp.ui.HistoryActivity activity;

    public HistoryCourseAction(top.brirotro.sp.nativeapp.ui.HistoryActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        kotlin.Unit result = kotlin.Unit.INSTANCE;
        final top.brirotro.sp.nativeapp.ui.HistoryActivity activity = this.activity;
        final int kind = this.kind;
        // The argument is cast to Course before the switch, so an argument of any other type fails
        // here with ClassCastException, whatever the kind.
        top.brirotro.sp.nativeapp.model.Course course = (top.brirotro.sp.nativeapp.model.Course) value;
        switch (kind) {
            case 0: {
                int i = top.brirotro.sp.nativeapp.ui.HistoryActivity.MODE_DEFAULT;
                Intrinsics.checkNotNullParameter(course, "it");
                android.content.Intent intent = new android.content.Intent(activity, top.brirotro.sp.nativeapp.ui.CourseDetailActivity.class);
                intent.putExtra("course", course);
                activity.startActivity(intent);
                return result;
            }
            case 1: {
                int i = top.brirotro.sp.nativeapp.ui.HistoryActivity.MODE_DEFAULT;
                Intrinsics.checkNotNullParameter(course, "it");
                // connect is called before playCourse on every play from this screen, in the same
                // order as MainCourseAction's play branch.
                app.player.MediaControllerHolder.connect(activity);
                app.player.MediaControllerHolder.playCourse(activity, course);
                return result;
            }
            case 2: {
                int i = top.brirotro.sp.nativeapp.ui.HistoryActivity.MODE_DEFAULT;
                Intrinsics.checkNotNullParameter(course, "c");
                app.utils.AppUtils.toggleFavorite(course.getId());
                // The history is reloaded after the toggle so its rows show the new favorite
                // state; this branch refreshes the rows in no other way.
                activity.loadHistory();
                return result;
            }
            // Every kind other than 0, 1 and 2 lands here, so kind 3 and any out-of-range value
            // both open the share screen with the course id and title.
            default: {
                int i = top.brirotro.sp.nativeapp.ui.HistoryActivity.MODE_DEFAULT;
                Intrinsics.checkNotNullParameter(course, "c");
                android.content.Intent intent = new android.content.Intent(activity, top.brirotro.sp.nativeapp.ui.ShareActivity.class);
                intent.putExtra("id", course.getId());
                intent.putExtra("title", course.getTitle());
                activity.startActivity(intent);
                return result;
            }
        }
    }
}
