/*
 * The periodic task that MediaControllerHolder.scheduleStop posts on a main-looper Handler 5000 ms
 * after every start of playback and every track change (PlaybackEventListener). Each run saves the
 * playing course's position (AppUtils.savePosition, which also queues the cloud push), so a
 * position survives a crash or a kill, not only the save in MainActivity.onDestroy; then it posts
 * itself again on the same handler, where the next scheduleStop can remove it. kind tells the
 * posting sites apart (2 = MediaControllerHolder).
 */
package base;

import android.os.Handler;

import app.player.MediaControllerHolder;
import app.utils.AppUtils;

public final class PositionSaveTask implements Runnable {
    public final int kind;
    public final Handler handler;

    public PositionSaveTask(int kind, Handler handler) {
        this.kind = kind;
        this.handler = handler;
    }

    @Override
    public final void run() {
        String id = MediaControllerHolder.currentMediaId;
        // Nothing is saved while paused or stopped: the position has not moved since the last run.
        if (MediaControllerHolder.controller != null && id != null && MediaControllerHolder.isPlaying()) {
            long position = MediaControllerHolder.getPositionMs();
            if (position > 0L) {
                AppUtils.savePosition(id, position);
            }
        }
        this.handler.postDelayed(this, 5000L);
    }
}
