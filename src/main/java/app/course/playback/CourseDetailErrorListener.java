/*
 * Drives the course detail screen's loading spinner and error text from player events. State
 * changes show or hide loadSpinner and tvPlayError. A playback failure hides the spinner, shows
 * tvPlayError and fills it with a message chosen by error code, with a fixed symbol and a space in
 * front of it. The views are read from the CourseDetailActivity on every call, so the activity
 * must assign them before the player reports READY, BUFFERING, ENDED or an error. All other
 * callbacks pass this listener and their arguments to static methods of f.
 */
package app.course.playback;

import android.view.View;
import android.widget.TextView;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;

import java.util.List;

import strings.StringFormat;
import checks.ObjectChecks;
import top.brirotro.sp.nativeapp.ui.CourseDetailActivity;

/**
 * 课程详情播放器 Player.Listener。控制加载指示与错误提示的显示。
 */
public final class CourseDetailErrorListener implements Player.Listener {
    /**
     * The owner of loadSpinner and tvPlayError. It is never reassigned.
     */
    public final CourseDetailActivity activity;

    /**
     * Stores the activity unchecked. A null activity fails on the first callback that reads from
     * it.
     */
    public CourseDetailErrorListener(CourseDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Views are looked up on every call, so if the activity replaces them, the change takes effect
     * on the next state event.
     */
    @Override
    public final void onPlaybackStateChanged(int state) {
        CourseDetailActivity activity = this.activity;
        // READY hides the spinner and any error text left by an earlier failure, so a later
        // successful load removes the message.
        if (state == Player.STATE_READY) {
            View view = activity.loadSpinner;
            if (view == null) {
                ObjectChecks.throwUninitialized("loadSpinner");
                // If throwUninitialized returns, throw null still ends the branch with a
                // NullPointerException before setVisibility is called.
                throw null;
            }
            // 8 is View.GONE.
            view.setVisibility(8);
            View errorView = activity.tvPlayError;
            if (errorView == null) {
                ObjectChecks.throwUninitialized("tvPlayError");
                throw null;
            }
            errorView.setVisibility(8);
        } else if (state == Player.STATE_BUFFERING) {
            // BUFFERING shows only the spinner and leaves tvPlayError as it was; 0 is
            // View.VISIBLE.
            View spinnerView = activity.loadSpinner;
            if (spinnerView == null) {
                ObjectChecks.throwUninitialized("loadSpinner");
                throw null;
            }
            spinnerView.setVisibility(0);
        } else if (state == Player.STATE_ENDED) {
            // ENDED hides the spinner. IDLE matches no branch and changes neither view.
            View endedView = activity.loadSpinner;
            if (endedView == null) {
                ObjectChecks.throwUninitialized("loadSpinner");
                throw null;
            }
            endedView.setVisibility(8);
        }
    }

    /**
     * A failure moves the player to IDLE, which onPlaybackStateChanged ignores. The spinner
     * therefore has to be hidden here, or it would stay visible next to the error text.
     */
    @Override
    public final void onPlayerError(PlaybackException error) {
        ObjectChecks.checkNotNullParameter(error, "error");
        CourseDetailActivity activity = this.activity;
        View view = activity.loadSpinner;
        if (view == null) {
            ObjectChecks.throwUninitialized("loadSpinner");
            throw null;
        }
        view.setVisibility(8);
        // tvPlayError is read twice: once as a View to show it and once as a TextView to set its
        // text. Each read has its own null check.
        view = activity.tvPlayError;
        if (view == null) {
            ObjectChecks.throwUninitialized("tvPlayError");
            throw null;
        }
        view.setVisibility(0);
        TextView errorText = activity.tvPlayError;
        if (errorText == null) {
            ObjectChecks.throwUninitialized("tvPlayError");
            throw null;
        }
        activity.getClass();
        // The message depends only on errorCode. The codes are tested in order and the first match
        // wins.
        int code = error.errorCode;
        String msg;
        // Connection failure and connection timeout share one message.
        if (code == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED
                || code == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT) {
            msg = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5";
        } else if (code == PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS) {
            // A bad HTTP status gets its own message, separate from connection problems.
            msg = "\u89c6\u9891\u670d\u52a1\u5668\u9519\u8bef\uff08HTTP \u72b6\u6001\u5f02\u5e38\uff09";
        } else if (code == PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND) {
            msg = "\u89c6\u9891\u4e0d\u5b58\u5728\uff08\u53ef\u80fd\u5df2\u88ab\u5220\u9664\uff09";
        } else {
            // Malformed container and malformed manifest share one message. Any other code shows
            // its getErrorCodeName() text inside fixed brackets, so unmapped failures can still be
            // identified. Unlike VideoPlayerListener's texts, none of these contain a \n line
            // break.
            msg = (code == PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED
                    || code == PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED)
                    ? "\u89c6\u9891\u683c\u5f0f\u4e0d\u652f\u6301"
                    : StringFormat.concat("\u64ad\u653e\u5931\u8d25\uff08", error.getErrorCodeName(), "\uff09");
        }
        // The final text is a fixed prefix, a space and the message. setText replaces any earlier
        // text, so after repeated errors only the latest message is shown.
        errorText.setText("\u26a0\uFE0F " + msg);
    }

    /* 以下回调委托默认实现 f */
    @Override public final void onPlaybackParametersChanged(PlaybackParameters parameters) { androidx.media3.common.f.q(this, parameters); }
    @Override public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) { androidx.media3.common.f.D(this, shuffleModeEnabled); }
    /**
     * Seek increments are forwarded; they change neither view.
     */
    @Override public final void onSeekBackIncrementChanged(long seekBackIncrementMs) { androidx.media3.common.f.B(this, seekBackIncrementMs); }
    @Override public final void onSeekForwardIncrementChanged(long seekForwardIncrementMs) { androidx.media3.common.f.C(this, seekForwardIncrementMs); }
    @Override public final void onMediaItemTransition(MediaItem mediaItem, int reason) { androidx.media3.common.f.m(this, mediaItem, reason); }
    @Override public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) { androidx.media3.common.f.y(this, oldPosition, newPosition, reason); }
    @Override public final void onLoadingChanged(boolean isLoading) { androidx.media3.common.f.k(this, isLoading); }
    @Override public final void onDeviceVolumeChanged(int volume, boolean muted) { androidx.media3.common.f.g(this, volume, muted); }
    /**
     * Background loading is forwarded, so the spinner follows only the BUFFERING state and not
     * loading progress.
     */
    @Override public final void onIsLoadingChanged(boolean isLoading) { androidx.media3.common.f.i(this, isLoading); }
    @Override public final void onAvailableCommandsChanged(Player.Commands availableCommands) { androidx.media3.common.f.c(this, availableCommands); }
    @Override public final void onMediaMetadataChanged(MediaMetadata mediaMetadata) { androidx.media3.common.f.n(this, mediaMetadata); }
    @Override public final void onMetadata(Metadata metadata) { androidx.media3.common.f.o(this, metadata); }
    @Override public final void onPlaybackSuppressionReasonChanged(int reason) { androidx.media3.common.f.s(this, reason); }
    @Override public final void onVideoSizeChanged(VideoSize videoSize) { androidx.media3.common.f.J(this, videoSize); }
    @Override public final void onAudioSessionIdChanged(int audioSessionId) { androidx.media3.common.f.b(this, audioSessionId); }
    @Override public final void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) { androidx.media3.common.f.E(this, skipSilenceEnabled); }
    /**
     * Seeks change the views only through any BUFFERING or READY state that follows them.
     */
    @Override public final void onPositionDiscontinuity(int reason) { androidx.media3.common.f.x(this, reason); }
    @Override public final void onRenderedFirstFrame() { androidx.media3.common.f.z(this); }
    @Override public final void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) { androidx.media3.common.f.H(this, parameters); }
    @Override public final void onTracksChanged(Tracks tracks) { androidx.media3.common.f.I(this, tracks); }
    @Override public final void onCues(List cues) { androidx.media3.common.f.e(this, cues); }
    @Override public final void onVolumeChanged(float volume) { androidx.media3.common.f.K(this, volume); }
    /**
     * Playing changes are forwarded, so a pause leaves both views untouched.
     */
    @Override public final void onIsPlayingChanged(boolean isPlaying) { androidx.media3.common.f.j(this, isPlaying); }
    @Override public final void onCues(CueGroup cueGroup) { androidx.media3.common.f.d(this, cueGroup); }
    @Override public final void onPlayerStateChanged(boolean playWhenReady, int state) { androidx.media3.common.f.v(this, playWhenReady, state); }
    @Override public final void onSurfaceSizeChanged(int width, int height) { androidx.media3.common.f.F(this, width, height); }
    /**
     * Clearing an error through onPlayerErrorChanged does not hide tvPlayError; only a READY state
     * does.
     */
    @Override public final void onPlayerErrorChanged(PlaybackException error) { androidx.media3.common.f.u(this, error); }
    @Override public final void onPlaylistMetadataChanged(MediaMetadata playlistMetadata) { androidx.media3.common.f.w(this, playlistMetadata); }
    @Override public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) { androidx.media3.common.f.p(this, playWhenReady, reason); }
    @Override public final void onTimelineChanged(Timeline timeline, int reason) { androidx.media3.common.f.G(this, timeline, reason); }
    @Override public final void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) { androidx.media3.common.f.l(this, maxSeekToPreviousPositionMs); }
    @Override public final void onRepeatModeChanged(int repeatMode) { androidx.media3.common.f.A(this, repeatMode); }
    @Override public final void onDeviceInfoChanged(DeviceInfo deviceInfo) { androidx.media3.common.f.f(this, deviceInfo); }

    @Override public final void onAudioAttributesChanged(AudioAttributes attributes) { androidx.media3.common.f.a(this, attributes); }
    /**
     * onEvents is forwarded without reading events, so all view changes come from the two handlers
     * at the top of the class.
     */
    @Override public final void onEvents(Player player, Player.Events events) { androidx.media3.common.f.h(this, player, events); }

}
