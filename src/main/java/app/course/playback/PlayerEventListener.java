/*
 * Relays player events to MainActivity: a play or pause change only refreshes the mini player,
 * while a move to another media item first resets the disc animation and then refreshes the mini
 * player.
 */
package app.course.playback;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;

import top.brirotro.sp.nativeapp.ui.MainActivity;

public final class PlayerEventListener implements Player.Listener {
    public final MainActivity activity;

    public PlayerEventListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override public final void onIsPlayingChanged(boolean isPlaying) {
        activity.updateMiniPlayer();
    }

    @Override public final void onMediaItemTransition(MediaItem mediaItem, int reason) {
        activity.resetDiscAnimation();
        activity.updateMiniPlayer();
    }
}
