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
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(C.USAGE_MEDIA).setContentType(C.AUDIO_CONTENT_TYPE_SPEECH).build();

        ExoPlayer exoPlayer = new ExoPlayer.Builder(this)
                .setAudioAttributes(audioAttributes, true).setHandleAudioBecomingNoisy(true).build();
        player = exoPlayer;

        Intent intent = new Intent(this, MainActivity.class);
        // PendingIntent requires an explicit mutability flag on newer Android versions; request
        // code 0 with FLAG_UPDATE_CURRENT reuses a single pending intent.
        PendingIntent sessionActivity = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        MediaSession session = new MediaSession.Builder(this, exoPlayer)
                .setSessionActivity(sessionActivity).build();
        mediaSession = session;
    }

    @Override
    public final void onDestroy() {
        MediaSession session = mediaSession;
        if (session != null) {
            Player sessionPlayer = session.getPlayer();

            // The player is released before the session. Nulling the field makes onGetSession
            // return null afterwards and makes a repeated onDestroy skip the release.
            sessionPlayer.release();
            session.release();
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
        Player sessionPlayer;
        MediaSession session = mediaSession;
        if (session != null) {
            sessionPlayer = session.getPlayer();
        } else {
            sessionPlayer = null;
        }
        // When the task is swiped away, the service keeps running only if a session exists, play
        // is requested and the queue holds at least one item; any other case stops it.
        if (sessionPlayer == null || !sessionPlayer.getPlayWhenReady() || sessionPlayer.getMediaItemCount() == 0) {
            stopSelf();
        }
    }
}
