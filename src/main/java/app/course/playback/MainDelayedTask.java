/*
 * Runs follow-up work for the main screen: refreshing the mini player, showing the current disc
 * cover, attaching the controller listener, and restoring the list's scroll offset after a date
 * filter change. Restoring the offset takes two steps: kind 2 calls rv.scrollToPosition(0) and posts kind 6 to
 * the RecyclerView, and kind 6 scrolls by the saved offset and then resets it. The offset lives in
 * the activity's savedScrollOffset, where -1 means nothing is saved.
 */
package app.course.playback;

import kotlin.jvm.internal.Intrinsics;

/**
 * MainActivity 的 Runnable
 * kind=0, 3: 刷新迷你播放器的唱片封面
 * kind=1:    注册播放器监听并刷新迷你播放器
 * kind=2:    列表提交完成后回到顶部，再恢复保存的滚动偏移
 * kind=6:    按保存的偏移滚动列表
 * 其他:       刷新迷你播放器
 */
public final class MainDelayedTask implements Runnable {
    public final int kind;
    public final top.brirotro.sp.nativeapp.ui.MainActivity activity;

    public MainDelayedTask(top.brirotro.sp.nativeapp.ui.MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        final top.brirotro.sp.nativeapp.ui.MainActivity activity = this.activity;
        switch (this.kind) {
            case 0: {
                int i = top.brirotro.sp.nativeapp.ui.MainActivity.INITIAL_MODE;
                // Any Exception is swallowed, including the throw for a null miniDisc, so a failed
                // cover load never reaches the caller; kind 3 below is identical.
                try {
                    java.util.List covers = app.cloud.sync.CoverImageLoader.covers;
                    android.widget.ImageView mpDisc = activity.miniDisc;
                    if (mpDisc == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mpDisc");
                        throw null;
                    }
                    app.cloud.sync.CoverImageLoader.showCurrentCover(mpDisc, false);
                } catch (Exception e) {}
                return;
            }
            case 1: {
                int i = top.brirotro.sp.nativeapp.ui.MainActivity.INITIAL_MODE;
                // The listener is only added when a controller exists, but updateMiniPlayer runs
                // either way.
                PlayerEventListener listener = activity.controllerListener;
                Intrinsics.checkNotNullParameter(listener, "l");
                androidx.media3.session.MediaController ctrl =
                        app.player.MediaControllerHolder.controller;
                if (ctrl != null) {
                    ctrl.addListener(listener);
                }
                activity.updateMiniPlayer();
                return;
            }
            case 2: {
                // A negative savedScrollOffset means no offset was saved, so the list is left where it
                // is.
                if (activity.savedScrollOffset >= 0) {
                    androidx.recyclerview.widget.RecyclerView rv = activity.recyclerView;
                    if (rv == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("rv");
                        throw null;
                    }
                    rv.scrollToPosition(0);
                    androidx.recyclerview.widget.RecyclerView recyclerView = activity.recyclerView;
                    if (recyclerView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("rv");
                        throw null;
                    }
                    // Kind 6 is posted to the RecyclerView rather than run inline, so scrollBy
                    // runs in a later message, after the rv.scrollToPosition(0) call.
                    recyclerView.post(new MainDelayedTask(activity, 6));
                }
                return;
            }
            case 3: {
                int i = top.brirotro.sp.nativeapp.ui.MainActivity.INITIAL_MODE;
                try {
                    java.util.List covers = app.cloud.sync.CoverImageLoader.covers;
                    android.widget.ImageView mpDisc = activity.miniDisc;
                    if (mpDisc == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mpDisc");
                        throw null;
                    }
                    app.cloud.sync.CoverImageLoader.showCurrentCover(mpDisc, false);
                } catch (Exception e) {}
                return;
            }
            case 4: {
                int i = top.brirotro.sp.nativeapp.ui.MainActivity.INITIAL_MODE;
                activity.updateMiniPlayer();
                return;
            }
            case 5: {
                int i = top.brirotro.sp.nativeapp.ui.MainActivity.INITIAL_MODE;
                activity.updateMiniPlayer();
                return;
            }
            case 6: {
                androidx.recyclerview.widget.RecyclerView rv = activity.recyclerView;
                if (rv == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rv");
                    throw null;
                }
                // savedScrollOffset holds a pixel offset here, computed by DateFilterClickListener
                // kind 0; for example, 758 scrolls the list 758 px down.
                rv.scrollBy(0, activity.savedScrollOffset);
                // Resetting to -1 stops a later kind 2 from applying the same offset again.
                activity.savedScrollOffset = -1;
                return;
            }
            case 7: {
                int i = top.brirotro.sp.nativeapp.ui.MainActivity.INITIAL_MODE;
                activity.updateMiniPlayer();
                return;
            }
            // Kinds 4, 5 and 7, and every unlisted kind such as the 8 and 9 that MainClickListener
            // posts, only refresh the mini player.
            default: {
                int i = top.brirotro.sp.nativeapp.ui.MainActivity.INITIAL_MODE;
                activity.updateMiniPlayer();
                return;
            }
        }
    }
}
