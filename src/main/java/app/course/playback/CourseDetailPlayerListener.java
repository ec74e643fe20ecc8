/*
 * Keeps the course detail screen's playback controls in step with the player by asking
 * CourseDetailActivity to redraw them whenever the playback state or the playing flag changes.
 * Both handlers call the same argument-free updatePlaybackUi, so whatever the activity shows comes
 * from its own sources, not from the callback arguments. Every other callback, errors included,
 * keeps the empty default of Player.Listener and triggers no redraw.
 */
package app.course.playback;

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

import top.brirotro.sp.nativeapp.ui.CourseDetailActivity;

/**
 * 课程详情播放器 Player.Listener。
 * 仅关心 onIsPlayingChanged / onPlaybackStateChanged，变化时刷新播放界面，
 * 其余方法沿用 Player.Listener 的默认（空）实现。
 */
public final class CourseDetailPlayerListener implements Player.Listener {
    /**
     * The activity redrawn on each relevant event. It is fixed for the listener's lifetime.
     */
    public final CourseDetailActivity activity;

    /**
     * There is no null check here. A null activity surfaces as a NullPointerException on the first
     * state or playing change.
     */
    public CourseDetailPlayerListener(CourseDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * The new state is neither tested nor passed on, so every transition, including IDLE and
     * ENDED, triggers one full redraw.
     */
    @Override
    public final void onPlaybackStateChanged(int state) {
        int defaultSpeedIndex = CourseDetailActivity.defaultSpeedIndex;
        // One redraw happens per call. A single player event that changes both the state and the
        // playing flag therefore runs updatePlaybackUi twice.
        this.activity.updatePlaybackUi();
    }

    /**
     * This handler catches changes that leave the state unchanged. For example, a pause keeps the
     * state at READY but flips isPlaying to false, and the redraw runs only through this callback.
     */
    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        int defaultSpeedIndex = CourseDetailActivity.defaultSpeedIndex;
        // isPlaying is ignored for the same reason as state: the activity works out what to show
        // itself.
        this.activity.updatePlaybackUi();
    }

    // 以下回调委托默认实现 f
    @Override public final void onRenderedFirstFrame() { Player.Listener.super.onRenderedFirstFrame(); }

    @Override public final void onVolumeChanged(float volume) { Player.Listener.super.onVolumeChanged(volume); }

    /**
     * Moving to another media item does not redraw directly. Any redraw comes from a state or
     * playing change that follows the transition.
     */
    @Override public final void onMediaItemTransition(MediaItem mediaItem, int reason) { Player.Listener.super.onMediaItemTransition(mediaItem, reason); }

    @Override public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) { Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason); }

    /**
     * Speed changes are only forwarded, so this listener never redraws because of a new playback
     * speed.
     */
    @Override public final void onPlaybackParametersChanged(PlaybackParameters parameters) { Player.Listener.super.onPlaybackParametersChanged(parameters); }

    @Override public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) { Player.Listener.super.onShuffleModeEnabledChanged(shuffleModeEnabled); }

    @Override public final void onSeekBackIncrementChanged(long seekBackIncrementMs) { Player.Listener.super.onSeekBackIncrementChanged(seekBackIncrementMs); }

    @Override public final void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) { Player.Listener.super.onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs); }

    /**
     * Error changes are forwarded, so a cleared error does not redraw either.
     */
    @Override public final void onPlayerErrorChanged(PlaybackException error) { Player.Listener.super.onPlayerErrorChanged(error); }

    @Override public final void onPlaybackSuppressionReasonChanged(int reason) { Player.Listener.super.onPlaybackSuppressionReasonChanged(reason); }

    @Override public final void onDeviceInfoChanged(DeviceInfo deviceInfo) { Player.Listener.super.onDeviceInfoChanged(deviceInfo); }

    @Override public final void onSeekForwardIncrementChanged(long seekForwardIncrementMs) { Player.Listener.super.onSeekForwardIncrementChanged(seekForwardIncrementMs); }

    /**
     * Background loading is forwarded, so loading more data without a state change does not
     * redraw.
     */
    @Override public final void onIsLoadingChanged(boolean isLoading) { Player.Listener.super.onIsLoadingChanged(isLoading); }

    @Override public final void onMetadata(Metadata metadata) { Player.Listener.super.onMetadata(metadata); }

    @Override public final void onLoadingChanged(boolean isLoading) { Player.Listener.super.onLoadingChanged(isLoading); }

    @Override public final void onDeviceVolumeChanged(int volume, boolean muted) { Player.Listener.super.onDeviceVolumeChanged(volume, muted); }

    @Override public final void onVideoSizeChanged(VideoSize videoSize) { Player.Listener.super.onVideoSizeChanged(videoSize); }

    @Override public final void onAvailableCommandsChanged(Player.Commands availableCommands) { Player.Listener.super.onAvailableCommandsChanged(availableCommands); }

    @Override public final void onMediaMetadataChanged(MediaMetadata mediaMetadata) { Player.Listener.super.onMediaMetadataChanged(mediaMetadata); }

    @Override public final void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) { Player.Listener.super.onSkipSilenceEnabledChanged(skipSilenceEnabled); }

    @Override public final void onSurfaceSizeChanged(int width, int height) { Player.Listener.super.onSurfaceSizeChanged(width, height); }

    @Override public final void onTimelineChanged(Timeline timeline, int reason) { Player.Listener.super.onTimelineChanged(timeline, reason); }

    @Override public final void onCues(CueGroup cueGroup) { Player.Listener.super.onCues(cueGroup); }

    @Override public final void onRepeatModeChanged(int repeatMode) { Player.Listener.super.onRepeatModeChanged(repeatMode); }

    @Override public final void onAudioSessionIdChanged(int audioSessionId) { Player.Listener.super.onAudioSessionIdChanged(audioSessionId); }

    @Override public final void onPlaylistMetadataChanged(MediaMetadata playlistMetadata) { Player.Listener.super.onPlaylistMetadataChanged(playlistMetadata); }

    /**
     * onEvents is forwarded without reading events. Redraws come only from the two handlers above,
     * never from here.
     */
    @Override public final void onEvents(Player player, Player.Events events) { Player.Listener.super.onEvents(player, events); }

    @Override public final void onCues(List cues) { Player.Listener.super.onCues(cues); }

    @Override public final void onTracksChanged(Tracks tracks) { Player.Listener.super.onTracksChanged(tracks); }

    /**
     * Errors are forwarded rather than shown. In this package, CourseDetailErrorListener is the
     * class that turns errors into text on a CourseDetailActivity.
     */
    @Override public final void onPlayerError(PlaybackException error) { Player.Listener.super.onPlayerError(error); }

    /**
     * The older combined playWhenReady-and-state callback is forwarded, so it adds no third redraw
     * on top of the two handlers.
     */
    @Override public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) { Player.Listener.super.onPlayerStateChanged(playWhenReady, playbackState); }

    @Override public final void onAudioAttributesChanged(AudioAttributes attributes) { Player.Listener.super.onAudioAttributesChanged(attributes); }

    @Override public final void onPositionDiscontinuity(int reason) { Player.Listener.super.onPositionDiscontinuity(reason); }

    @Override public final void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) { Player.Listener.super.onTrackSelectionParametersChanged(parameters); }

    @Override public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) { Player.Listener.super.onPlayWhenReadyChanged(playWhenReady, reason); }
}
