/*
 * Hosts audio playback as a media session service. onCreate builds one ExoPlayer set up for
 * spoken-word media and wraps it in a MediaSession whose session activity reopens MainActivity.
 * Every controller receives that same session from onGetSession. onDestroy releases the player and
 * then the session, and onTaskRemoved stops the service unless playback is still wanted.
 */
package top.brirotro.sp.nativeapp.player;

import android.app.PendingIntent;
import android.content.Intent;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.session.MediaSession;
import androidx.media3.session.MediaSessionService;

import top.brirotro.sp.nativeapp.ui.MainActivity;

public final class AudioService extends MediaSessionService {
    public ExoPlayer player;
    public MediaSession mediaSession;

    @Override
    public final void onCreate() {
        super.onCreate();
        AudioAttributes build = new AudioAttributes.Builder()
                .setUsage(C.USAGE_MEDIA).setContentType(C.AUDIO_CONTENT_TYPE_SPEECH).build();

        ExoPlayer build2 = new ExoPlayer.Builder(this)
                .setAudioAttributes(build, true).setHandleAudioBecomingNoisy(true).build();
        player = build2;

        Intent intent = new Intent(this, MainActivity.class);
        // PendingIntent requires an explicit mutability flag on newer Android versions; request
        // code 0 with FLAG_UPDATE_CURRENT reuses a single pending intent.
        PendingIntent activity = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        ExoPlayer exoPlayer = player;

        MediaSession build3 = new MediaSession.Builder(this, exoPlayer)
                .setSessionActivity(activity).build();
        mediaSession = build3;
    }

    @Override
    public final void onDestroy() {
        MediaSession mediaSession2 = mediaSession;
        if (mediaSession2 != null) {
            Player player2 = mediaSession2.getPlayer();

            // The player is released before the session. Nulling the field makes onGetSession
            // return null afterwards and makes a repeated onDestroy skip the release.
            player2.release();
            mediaSession2.release();
            mediaSession = null;
        }
        super.onDestroy();
    }

    @Override
    public final MediaSession onGetSession(MediaSession.ControllerInfo controllerInfo) {
        return mediaSession;
    }

    @Override
    public final void onTaskRemoved(Intent intent) {
        Player player2;
        MediaSession mediaSession2 = mediaSession;
        if (mediaSession2 != null) {
            player2 = mediaSession2.getPlayer();
        } else {
            player2 = null;
        }
        // When the task is swiped away, the service keeps running only if a session exists, play
        // is requested and the queue holds at least one item; any other case stops it.
        if (player2 == null || !player2.getPlayWhenReady() || player2.getMediaItemCount() == 0) {
            stopSelf();
        }
    }
}
