/*
 * Drives the course detail screen's loading spinner and error text from player events. State
 * changes show or hide loadSpinner and tvPlayError. A playback failure hides the spinner, shows
 * tvPlayError and fills it with a message chosen by error code, with a fixed symbol and a space in
 * front of it. The views are read from the CourseDetailActivity on every call, so the activity
 * must assign them before the player reports READY, BUFFERING, ENDED or an error. All other
 * callbacks keep the empty defaults of Player.Listener.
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

import kotlin.jvm.internal.Intrinsics;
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
                Intrinsics.throwUninitializedPropertyAccessException("loadSpinner");
                // If throwUninitialized returns, throw null still ends the branch with a
                // NullPointerException before setVisibility is called.
                throw null;
            }
            // 8 is View.GONE.
            view.setVisibility(8);
            View errorView = activity.tvPlayError;
            if (errorView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvPlayError");
                throw null;
            }
            errorView.setVisibility(8);
        } else if (state == Player.STATE_BUFFERING) {
            // BUFFERING shows only the spinner and leaves tvPlayError as it was; 0 is
            // View.VISIBLE.
            View spinnerView = activity.loadSpinner;
            if (spinnerView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("loadSpinner");
                throw null;
            }
            spinnerView.setVisibility(0);
        } else if (state == Player.STATE_ENDED) {
            // ENDED hides the spinner. IDLE matches no branch and changes neither view.
            View endedView = activity.loadSpinner;
            if (endedView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("loadSpinner");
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
        Intrinsics.checkNotNullParameter(error, "error");
        CourseDetailActivity activity = this.activity;
        View view = activity.loadSpinner;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loadSpinner");
            throw null;
        }
        view.setVisibility(8);
        // tvPlayError is read twice: once as a View to show it and once as a TextView to set its
        // text. Each read has its own null check.
        view = activity.tvPlayError;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvPlayError");
            throw null;
        }
        view.setVisibility(0);
        TextView errorText = activity.tvPlayError;
        if (errorText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvPlayError");
            throw null;
        }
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
                    : "\u64ad\u653e\u5931\u8d25\uff08" + error.getErrorCodeName() + "\uff09";
        }
        // The final text is a fixed prefix, a space and the message. setText replaces any earlier
        // text, so after repeated errors only the latest message is shown.
        errorText.setText("\u26a0\uFE0F " + msg);
    }

    /* 以下回调委托默认实现 f */
    @Override public final void onPlaybackParametersChanged(PlaybackParameters parameters) { Player.Listener.super.onPlaybackParametersChanged(parameters); }
    @Override public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) { Player.Listener.super.onShuffleModeEnabledChanged(shuffleModeEnabled); }
    /**
     * Seek increments are forwarded; they change neither view.
     */
    @Override public final void onSeekBackIncrementChanged(long seekBackIncrementMs) { Player.Listener.super.onSeekBackIncrementChanged(seekBackIncrementMs); }
    @Override public final void onSeekForwardIncrementChanged(long seekForwardIncrementMs) { Player.Listener.super.onSeekForwardIncrementChanged(seekForwardIncrementMs); }
    @Override public final void onMediaItemTransition(MediaItem mediaItem, int reason) { Player.Listener.super.onMediaItemTransition(mediaItem, reason); }
    @Override public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) { Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason); }
    @Override public final void onLoadingChanged(boolean isLoading) { Player.Listener.super.onLoadingChanged(isLoading); }
    @Override public final void onDeviceVolumeChanged(int volume, boolean muted) { Player.Listener.super.onDeviceVolumeChanged(volume, muted); }
    /**
     * Background loading is forwarded, so the spinner follows only the BUFFERING state and not
     * loading progress.
     */
    @Override public final void onIsLoadingChanged(boolean isLoading) { Player.Listener.super.onIsLoadingChanged(isLoading); }
    @Override public final void onAvailableCommandsChanged(Player.Commands availableCommands) { Player.Listener.super.onAvailableCommandsChanged(availableCommands); }
    @Override public final void onMediaMetadataChanged(MediaMetadata mediaMetadata) { Player.Listener.super.onMediaMetadataChanged(mediaMetadata); }
    @Override public final void onMetadata(Metadata metadata) { Player.Listener.super.onMetadata(metadata); }
    @Override public final void onPlaybackSuppressionReasonChanged(int reason) { Player.Listener.super.onPlaybackSuppressionReasonChanged(reason); }
    @Override public final void onVideoSizeChanged(VideoSize videoSize) { Player.Listener.super.onVideoSizeChanged(videoSize); }
    @Override public final void onAudioSessionIdChanged(int audioSessionId) { Player.Listener.super.onAudioSessionIdChanged(audioSessionId); }
    @Override public final void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) { Player.Listener.super.onSkipSilenceEnabledChanged(skipSilenceEnabled); }
    /**
     * Seeks change the views only through any BUFFERING or READY state that follows them.
     */
    @Override public final void onPositionDiscontinuity(int reason) { Player.Listener.super.onPositionDiscontinuity(reason); }
    @Override public final void onRenderedFirstFrame() { Player.Listener.super.onRenderedFirstFrame(); }
    @Override public final void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) { Player.Listener.super.onTrackSelectionParametersChanged(parameters); }
    @Override public final void onTracksChanged(Tracks tracks) { Player.Listener.super.onTracksChanged(tracks); }
    @Override public final void onCues(List cues) { Player.Listener.super.onCues(cues); }
    @Override public final void onVolumeChanged(float volume) { Player.Listener.super.onVolumeChanged(volume); }
    /**
     * Playing changes are forwarded, so a pause leaves both views untouched.
     */
    @Override public final void onIsPlayingChanged(boolean isPlaying) { Player.Listener.super.onIsPlayingChanged(isPlaying); }
    @Override public final void onCues(CueGroup cueGroup) { Player.Listener.super.onCues(cueGroup); }
    @Override public final void onPlayerStateChanged(boolean playWhenReady, int state) { Player.Listener.super.onPlayerStateChanged(playWhenReady, state); }
    @Override public final void onSurfaceSizeChanged(int width, int height) { Player.Listener.super.onSurfaceSizeChanged(width, height); }
    /**
     * Clearing an error through onPlayerErrorChanged does not hide tvPlayError; only a READY state
     * does.
     */
    @Override public final void onPlayerErrorChanged(PlaybackException error) { Player.Listener.super.onPlayerErrorChanged(error); }
    @Override public final void onPlaylistMetadataChanged(MediaMetadata playlistMetadata) { Player.Listener.super.onPlaylistMetadataChanged(playlistMetadata); }
    @Override public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) { Player.Listener.super.onPlayWhenReadyChanged(playWhenReady, reason); }
    @Override public final void onTimelineChanged(Timeline timeline, int reason) { Player.Listener.super.onTimelineChanged(timeline, reason); }
    @Override public final void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) { Player.Listener.super.onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs); }
    @Override public final void onRepeatModeChanged(int repeatMode) { Player.Listener.super.onRepeatModeChanged(repeatMode); }
    @Override public final void onDeviceInfoChanged(DeviceInfo deviceInfo) { Player.Listener.super.onDeviceInfoChanged(deviceInfo); }

    @Override public final void onAudioAttributesChanged(AudioAttributes attributes) { Player.Listener.super.onAudioAttributesChanged(attributes); }
    /**
     * onEvents is forwarded without reading events, so all view changes come from the two handlers
     * at the top of the class.
     */
    @Override public final void onEvents(Player player, Player.Events events) { Player.Listener.super.onEvents(player, events); }
}
