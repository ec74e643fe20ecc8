/*
 * Maps each main-screen button to an action by kind: a list refresh, navigation to the queue,
 * playlist, favorites and history screens, and mini player controls for play/pause, speed,
 * previous, next, stop and opening the now-playing course. Player actions go through the static
 * MediaControllerHolder and PlaybackQueue. Most of them then post a MainDelayedTask on the
 * activity's mainHandler, so updateMiniPlayer runs after the command is issued. State is shared
 * with the activity through speedIndex, miniHidden, discAnimator and currentMediaId.
 */
package app.course.playback;

import kotlin.jvm.internal.Intrinsics;

/**
 * MainActivity 的点击回调
 * kind=0:  刷新课程列表
 * kind=1:  打开播放队列
 * kind=2:  播放/暂停后刷新迷你播放器
 * kind=3:  播放/暂停后刷新迷你播放器
 * kind=4:  打开正在播放课程的详情
 * kind=5:  切换播放速度
 * kind=6:  上一首
 * kind=7:  下一首
 * kind=8:  打开播放列表
 * kind=9:  停止播放并隐藏迷你播放器
 * kind=10: 打开收藏
 * kind=11: 打开历史
 */
public final class MainClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final top.brirotro.sp.nativeapp.ui.MainActivity activity;

    public MainClickListener(top.brirotro.sp.nativeapp.ui.MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(android.view.View view) {
        final top.brirotro.sp.nativeapp.ui.MainActivity activity = this.activity;
        switch (this.kind) {
            case 0: {
                int i = top.brirotro.sp.nativeapp.ui.MainActivity.INITIAL_MODE;
                activity.getViewModel().refresh(false);
                return;
            }
            case 1: {
                int i = top.brirotro.sp.nativeapp.ui.MainActivity.INITIAL_MODE;
                activity.startActivity(new android.content.Intent(activity, top.brirotro.sp.nativeapp.ui.QueueActivity.class));
                return;
            }
            case 2: {
                int i = top.brirotro.sp.nativeapp.ui.MainActivity.INITIAL_MODE;
                // Kinds 2 and 3 behave the same: the MainDelayedTask kinds 9 and 8 they post both
                // fall to its default branch and call updateMiniPlayer 150 ms later.
                app.player.MediaControllerHolder.togglePlayPause();
                activity.mainHandler.postDelayed(new MainDelayedTask(activity, 9), 150L);
                return;
            }
            case 3: {
                int i = top.brirotro.sp.nativeapp.ui.MainActivity.INITIAL_MODE;
                app.player.MediaControllerHolder.togglePlayPause();
                activity.mainHandler.postDelayed(new MainDelayedTask(activity, 8), 150L);
                return;
            }
            case 4: {
                int i = top.brirotro.sp.nativeapp.ui.MainActivity.INITIAL_MODE;
                String mediaId = app.player.MediaControllerHolder.currentMediaId;
                // Nothing happens when no media is current, for instance after kind 9 has cleared
                // currentMediaId.
                if (mediaId != null) {
                    java.util.List list = (java.util.List) activity.getViewModel().sourceCourses.getValue();
                    Object found = null;
                    // The current course is found by a linear scan of sourceCourses that compares
                    // each id with mediaId and stops at the first match. A null list or no match
                    // shows the loading toast instead of opening details.
                    if (list != null) {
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
                        android.content.Intent intent = new android.content.Intent(activity,
                                top.brirotro.sp.nativeapp.ui.CourseDetailActivity.class);
                        intent.putExtra("course", (top.brirotro.sp.nativeapp.model.Course) found);
                        activity.startActivity(intent);
                    } else {
                        android.widget.Toast.makeText(activity, "课程信息加载中…",
                                android.widget.Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            }
            case 5: {
                // speedIndex wraps around speedOptions: with four options, index 3 becomes 0. The
                // index and label advance even when no controller exists, in which case no speed
                // is sent.
                activity.speedIndex = (activity.speedIndex + 1) % activity.speedOptions.length;
                float speed = activity.speedOptions[activity.speedIndex];
                androidx.media3.session.MediaController ctrl = app.player.MediaControllerHolder.controller;
                if (ctrl != null) {
                    ctrl.setPlaybackSpeed(speed);
                }
                android.widget.TextView tvSpeed = activity.miniSpeed;
                if (tvSpeed == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mpSpeed");
                    throw null;
                }
                // The label is the float followed by x, so 1.5 becomes 1.5x.
                tvSpeed.setText(speed + "x");
                return;
            }
            case 6: {
                int i = top.brirotro.sp.nativeapp.ui.MainActivity.INITIAL_MODE;
                top.brirotro.sp.nativeapp.model.Course prev = app.player.PlaybackQueue.previous(true);
                // A null result from previous(true) means there is no earlier course, so only a
                // toast is shown and playback is unchanged.
                if (prev == null) {
                    android.widget.Toast.makeText(activity, "已经是第一首", android.widget.Toast.LENGTH_SHORT).show();
                } else {
                    app.player.MediaControllerHolder.playCourse(activity, prev);
                    activity.mainHandler.postDelayed(new MainDelayedTask(activity, 5), 400L);
                }
                return;
            }
            case 7: {
                int i = top.brirotro.sp.nativeapp.ui.MainActivity.INITIAL_MODE;
                top.brirotro.sp.nativeapp.model.Course next = app.player.PlaybackQueue.next(true);
                // A null result from next(true) means there is no later course, so only a toast is
                // shown.
                if (next == null) {
                    android.widget.Toast.makeText(activity, "已经是最后一首", android.widget.Toast.LENGTH_SHORT).show();
                } else {
                    app.player.MediaControllerHolder.playCourse(activity, next);
                    activity.mainHandler.postDelayed(new MainDelayedTask(activity, 7), 400L);
                }
                return;
            }
            case 8: {
                int i = top.brirotro.sp.nativeapp.ui.MainActivity.INITIAL_MODE;
                activity.startActivity(new android.content.Intent(activity, top.brirotro.sp.nativeapp.ui.PlaylistActivity.class));
                return;
            }
            case 9: {
                // Stopping clears now-playing state in this order: miniHidden is set, the
                // controller is stopped, and currentMediaId is cleared so that kind 4 and the
                // long-click listener do nothing. Then the disc animation is cancelled and
                // dropped, and the mini player box is hidden.
                activity.miniHidden = true;
                androidx.media3.session.MediaController ctrl = app.player.MediaControllerHolder.controller;
                if (ctrl != null) {
                    ctrl.stop();
                }
                app.player.MediaControllerHolder.currentMediaId = null;
                android.animation.Animator anim = activity.discAnimator;
                if (anim != null) {
                    anim.cancel();
                }
                activity.discAnimator = null;
                android.view.View miniBox = activity.miniBox;
                if (miniBox == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("miniBox");
                    throw null;
                }
                miniBox.setVisibility(android.view.View.GONE);
                return;
            }
            case 10: {
                int i = top.brirotro.sp.nativeapp.ui.MainActivity.INITIAL_MODE;
                activity.startActivity(new android.content.Intent(activity, top.brirotro.sp.nativeapp.ui.FavoritesActivity.class));
                return;
            }
            // Kind 11 and any other unlisted kind open the history screen.
            default: {
                int i = top.brirotro.sp.nativeapp.ui.MainActivity.INITIAL_MODE;
                activity.startActivity(new android.content.Intent(activity, top.brirotro.sp.nativeapp.ui.HistoryActivity.class));
                return;
            }
        }
    }
}
