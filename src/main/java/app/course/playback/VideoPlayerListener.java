/*
 * Reacts to media3 Player events by showing or hiding the loading and error views of a
 * VideoPlayerActivity, and turns a PlaybackException into a message for that activity's showError.
 * The player calls onPlaybackStateChanged on every state change. READY hides both views, BUFFERING
 * shows only the loading view, ENDED hides only the loading view, and IDLE changes nothing.
 * onPlayerError picks one of four fixed messages from the error code, or falls back to a text
 * built from the error code name. Every other callback keeps Player.Listener's empty default.
 */
package app.course.playback;

import android.view.View;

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
import top.brirotro.sp.nativeapp.ui.VideoPlayerActivity;

/**
 * 视频播放器状态监听器：控制加载框、错误框的显示，并在播放出错时显示错误提示
 */
public final class VideoPlayerListener implements Player.Listener {
    /**
     * The activity whose loadingBox, errorBox and showError this listener drives. It is set once
     * at construction and never replaced, so one listener always serves exactly one activity.
     */
    public final VideoPlayerActivity activity;

    /**
     * Stores the activity without a null check. A null activity fails later, with a
     * NullPointerException in the first callback that reads from it.
     */
    public VideoPlayerListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * Each branch reads the view it needs just before using it and fails if the activity has not
     * assigned it yet. The activity must therefore set loadingBox and errorBox before the player
     * reports READY, BUFFERING or ENDED.
     */
    @Override
    public final void onPlaybackStateChanged(int state) {
        VideoPlayerActivity activity = this.activity;
        // READY hides both views together, so a later successful load also removes an error box
        // left over from an earlier failure.
        if (state == Player.STATE_READY) {
            View view = activity.loadingBox;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("loadingBox");
                // If throwUninitialized returns instead of throwing, throw null still ends the
                // branch with a NullPointerException, so setVisibility is never called on a null
                // view.
                throw null;
            }
            // 8 is View.GONE, which also frees the view's space in the layout, unlike INVISIBLE.
            view.setVisibility(8);
            view = activity.errorBox;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("errorBox");
                throw null;
            }
            view.setVisibility(8);
        } else if (state == Player.STATE_BUFFERING) {
            // BUFFERING only shows the spinner. The error box keeps its current visibility, so an
            // error shown earlier stays on screen while the player rebuffers.
            View loadingView = activity.loadingBox;
            if (loadingView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("loadingBox");
                throw null;
            }
            // 0 is View.VISIBLE.
            loadingView.setVisibility(0);
        } else if (state == Player.STATE_ENDED) {
            // ENDED hides only the spinner, which covers playback ending while the player was
            // still buffering. STATE_IDLE matches no branch and leaves both views as they are.
            View endedView = activity.loadingBox;
            if (endedView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("loadingBox");
                throw null;
            }
            endedView.setVisibility(8);
        }
    }

    /**
     * The parameter check throws for a null error before any UI work happens. The message depends
     * only on errorCode, and the codes are tested in a fixed order where the first match wins.
     */
    @Override
    public final void onPlayerError(PlaybackException error) {
        Intrinsics.checkNotNullParameter(error, "error");
        int stableFlag = VideoPlayerActivity.stableFlag;
        VideoPlayerActivity activity = this.activity;
        int code = error.errorCode;
        String msg;
        // Connection failure and connection timeout share one message, so the user sees no
        // difference between the two.
        if (code == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED
                || code == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT) {
            msg = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\n\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5";
        } else if (code == PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS) {
            msg = "\u89c6\u9891\u670d\u52a1\u5668\u9519\u8bef\n\uff08HTTP \u72b6\u6001\u5f02\u5e38\uff09";
        } else if (code == PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND) {
            msg = "\u89c6\u9891\u4e0d\u5b58\u5728\n\uff08\u53ef\u80fd\u5df2\u88ab\u5220\u9664\uff09";
        } else {
            // Malformed container and malformed manifest share one message. Any other code reaches
            // the last case, which puts getErrorCodeName() between a fixed prefix and a closing
            // parenthesis, so an unmapped failure still shows which code it was.
            msg = (code == PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED
                    || code == PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED)
                    ? "\u89c6\u9891\u683c\u5f0f\u4e0d\u652f\u6301"
                    : "\u64ad\u653e\u5931\u8d25\n(" + error.getErrorCodeName() + ")";
        }
        // The finished text goes to showError. The first three messages and the fallback each
        // contain a \n line break; the format message does not.
        activity.showError(msg);
    }

    // 以下回调委托 Player.Listener 的默认实现
    @Override public final void onAudioAttributesChanged(AudioAttributes attributes) { Player.Listener.super.onAudioAttributesChanged(attributes); }

    /**
     * The audio session id is forwarded only; it changes neither view.
     */
    @Override public final void onAudioSessionIdChanged(int audioSessionId) { Player.Listener.super.onAudioSessionIdChanged(audioSessionId); }

    @Override public final void onAvailableCommandsChanged(Player.Commands availableCommands) { Player.Listener.super.onAvailableCommandsChanged(availableCommands); }

    @Override public final void onCues(CueGroup cueGroup) { Player.Listener.super.onCues(cueGroup); }

    @Override public final void onDeviceInfoChanged(DeviceInfo deviceInfo) { Player.Listener.super.onDeviceInfoChanged(deviceInfo); }

    @Override public final void onDeviceVolumeChanged(int volume, boolean muted) { Player.Listener.super.onDeviceVolumeChanged(volume, muted); }

    /**
     * onEvents is forwarded without inspecting events, so the view updates depend only on
     * onPlaybackStateChanged and onPlayerError.
     */
    @Override public final void onEvents(Player player, Player.Events events) { Player.Listener.super.onEvents(player, events); }

    @Override public final void onIsLoadingChanged(boolean isLoading) { Player.Listener.super.onIsLoadingChanged(isLoading); }

    /**
     * Pausing or resuming alone changes neither view, because this callback is only forwarded.
     */
    @Override public final void onIsPlayingChanged(boolean isPlaying) { Player.Listener.super.onIsPlayingChanged(isPlaying); }

    @Override public final void onLoadingChanged(boolean isLoading) { Player.Listener.super.onLoadingChanged(isLoading); }

    @Override public final void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) { Player.Listener.super.onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs); }

    @Override public final void onMediaItemTransition(MediaItem mediaItem, int reason) { Player.Listener.super.onMediaItemTransition(mediaItem, reason); }

    @Override public final void onMediaMetadataChanged(MediaMetadata mediaMetadata) { Player.Listener.super.onMediaMetadataChanged(mediaMetadata); }

    @Override public final void onMetadata(Metadata metadata) { Player.Listener.super.onMetadata(metadata); }

    @Override public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) { Player.Listener.super.onPlayWhenReadyChanged(playWhenReady, reason); }

    @Override public final void onPlaybackParametersChanged(PlaybackParameters parameters) { Player.Listener.super.onPlaybackParametersChanged(parameters); }

    @Override public final void onPlaybackSuppressionReasonChanged(int reason) { Player.Listener.super.onPlaybackSuppressionReasonChanged(reason); }

    /**
     * onPlayerErrorChanged can also report a cleared error as null. It is only forwarded here, so
     * clearing an error does not hide errorBox; only a later READY state does that.
     */
    @Override public final void onPlayerErrorChanged(PlaybackException error) { Player.Listener.super.onPlayerErrorChanged(error); }

    /**
     * The older combined playWhenReady-and-state callback is forwarded, so state handling lives
     * only in onPlaybackStateChanged.
     */
    @Override public final void onPlayerStateChanged(boolean playWhenReady, int state) { Player.Listener.super.onPlayerStateChanged(playWhenReady, state); }

    @Override public final void onPlaylistMetadataChanged(MediaMetadata playlistMetadata) { Player.Listener.super.onPlaylistMetadataChanged(playlistMetadata); }

    @Override public final void onPositionDiscontinuity(int reason) { Player.Listener.super.onPositionDiscontinuity(reason); }

    @Override public final void onRenderedFirstFrame() { Player.Listener.super.onRenderedFirstFrame(); }

    @Override public final void onRepeatModeChanged(int repeatMode) { Player.Listener.super.onRepeatModeChanged(repeatMode); }

    @Override public final void onSeekBackIncrementChanged(long seekBackIncrementMs) { Player.Listener.super.onSeekBackIncrementChanged(seekBackIncrementMs); }

    @Override public final void onSeekForwardIncrementChanged(long seekForwardIncrementMs) { Player.Listener.super.onSeekForwardIncrementChanged(seekForwardIncrementMs); }

    @Override public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) { Player.Listener.super.onShuffleModeEnabledChanged(shuffleModeEnabled); }

    @Override public final void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) { Player.Listener.super.onSkipSilenceEnabledChanged(skipSilenceEnabled); }

    @Override public final void onSurfaceSizeChanged(int width, int height) { Player.Listener.super.onSurfaceSizeChanged(width, height); }

    @Override public final void onTimelineChanged(Timeline timeline, int reason) { Player.Listener.super.onTimelineChanged(timeline, reason); }

    @Override public final void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) { Player.Listener.super.onTrackSelectionParametersChanged(parameters); }

    @Override public final void onTracksChanged(Tracks tracks) { Player.Listener.super.onTracksChanged(tracks); }

    @Override public final void onVideoSizeChanged(VideoSize videoSize) { Player.Listener.super.onVideoSizeChanged(videoSize); }

    @Override public final void onVolumeChanged(float volume) { Player.Listener.super.onVolumeChanged(volume); }

    /**
     * Both cue overloads, the List one here and the CueGroup one above, are forwarded, so
     * subtitles never affect these views.
     */
    @Override public final void onCues(List cues) { Player.Listener.super.onCues(cues); }

    /**
     * The three-argument discontinuity callback is forwarded like the one-argument form. A seek
     * changes the views only through any BUFFERING or READY state that follows it.
     */
    @Override public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) { Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason); }
}
