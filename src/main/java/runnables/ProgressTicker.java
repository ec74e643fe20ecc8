/*
 * The main screen's mini-player refresh loop: each run updates the mini player (title, play icon,
 * disc, progress and time) and posts itself again on the activity's mainHandler. MainActivity
 * starts it in onCreate and removes it in onDestroy. It also adds the screen's player listener to
 * the shared controller once that controller exists: MainDelayedTask kind 1 adds it only when the
 * controller is already connected 800 ms after onCreate, so a slower connection would otherwise
 * leave track changes unheard. The kind is fixed at construction; the main screen builds kind 4.
 */
package runnables;

import androidx.media3.session.MediaController;

import app.player.MediaControllerHolder;
import top.brirotro.sp.nativeapp.ui.MainActivity;

public final class ProgressTicker implements Runnable {
    /** Time between two refreshes, so the time text moves on at least once a second. */
    public static final long INTERVAL_MS = 500L;

    public final int kind;
    public final MainActivity activity;
    /** The controller the listener was last added to; a new controller gets it again. */
    public MediaController listenedController;

    public ProgressTicker(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        MediaController controller = MediaControllerHolder.controller;
        if (controller != null && controller != listenedController) {
            // Removing first keeps a single registration when MainDelayedTask kind 1 added it too.
            controller.removeListener(activity.controllerListener);
            controller.addListener(activity.controllerListener);
            listenedController = controller;
        }
        activity.updateMiniPlayer();
        activity.mainHandler.postDelayed(this, INTERVAL_MS);
    }
}
