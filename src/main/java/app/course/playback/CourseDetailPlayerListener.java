/*
 * Keeps the course detail screen's playback controls in step with the player by asking
 * CourseDetailActivity to redraw them whenever the playback state or the playing flag changes.
 * Both handlers call the same argument-free updatePlaybackUi, so whatever the activity shows comes
 * from its own sources, not from the callback arguments. Every other callback, errors included,
 * passes this listener and its arguments to static methods of f and triggers no redraw.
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
 * 其余方法全部委托给默认实现 androidx.media3.common.f。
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
    @Override public final void onRenderedFirstFrame() { androidx.media3.common.f.z(this); }

    @Override public final void onVolumeChanged(float volume) { androidx.media3.common.f.K(this, volume); }

    /**
     * Moving to another media item does not redraw directly. Any redraw comes from a state or
     * playing change that follows the transition.
     */
    @Override public final void onMediaItemTransition(MediaItem mediaItem, int reason) { androidx.media3.common.f.m(this, mediaItem, reason); }

    @Override public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) { androidx.media3.common.f.y(this, oldPosition, newPosition, reason); }

    /**
     * Speed changes are only forwarded, so this listener never redraws because of a new playback
     * speed.
     */
    @Override public final void onPlaybackParametersChanged(PlaybackParameters parameters) { androidx.media3.common.f.q(this, parameters); }

    @Override public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) { androidx.media3.common.f.D(this, shuffleModeEnabled); }

    @Override public final void onSeekBackIncrementChanged(long seekBackIncrementMs) { androidx.media3.common.f.B(this, seekBackIncrementMs); }

    @Override public final void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) { androidx.media3.common.f.l(this, maxSeekToPreviousPositionMs); }

    /**
     * Error changes are forwarded, so a cleared error does not redraw either.
     */
    @Override public final void onPlayerErrorChanged(PlaybackException error) { androidx.media3.common.f.u(this, error); }

    @Override public final void onPlaybackSuppressionReasonChanged(int reason) { androidx.media3.common.f.s(this, reason); }

    @Override public final void onDeviceInfoChanged(DeviceInfo deviceInfo) { androidx.media3.common.f.f(this, deviceInfo); }

    @Override public final void onSeekForwardIncrementChanged(long seekForwardIncrementMs) { androidx.media3.common.f.C(this, seekForwardIncrementMs); }

    /**
     * Background loading is forwarded, so loading more data without a state change does not
     * redraw.
     */
    @Override public final void onIsLoadingChanged(boolean isLoading) { androidx.media3.common.f.i(this, isLoading); }

    @Override public final void onMetadata(Metadata metadata) { androidx.media3.common.f.o(this, metadata); }

    @Override public final void onLoadingChanged(boolean isLoading) { androidx.media3.common.f.k(this, isLoading); }

    @Override public final void onDeviceVolumeChanged(int volume, boolean muted) { androidx.media3.common.f.g(this, volume, muted); }

    @Override public final void onVideoSizeChanged(VideoSize videoSize) { androidx.media3.common.f.J(this, videoSize); }

    @Override public final void onAvailableCommandsChanged(Player.Commands availableCommands) { androidx.media3.common.f.c(this, availableCommands); }

    @Override public final void onMediaMetadataChanged(MediaMetadata mediaMetadata) { androidx.media3.common.f.n(this, mediaMetadata); }

    @Override public final void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) { androidx.media3.common.f.E(this, skipSilenceEnabled); }

    @Override public final void onSurfaceSizeChanged(int width, int height) { androidx.media3.common.f.F(this, width, height); }

    @Override public final void onTimelineChanged(Timeline timeline, int reason) { androidx.media3.common.f.G(this, timeline, reason); }

    @Override public final void onCues(CueGroup cueGroup) { androidx.media3.common.f.d(this, cueGroup); }

    @Override public final void onRepeatModeChanged(int repeatMode) { androidx.media3.common.f.A(this, repeatMode); }

    @Override public final void onAudioSessionIdChanged(int audioSessionId) { androidx.media3.common.f.b(this, audioSessionId); }

    @Override public final void onPlaylistMetadataChanged(MediaMetadata playlistMetadata) { androidx.media3.common.f.w(this, playlistMetadata); }

    /**
     * onEvents is forwarded without reading events. Redraws come only from the two handlers above,
     * never from here.
     */
    @Override public final void onEvents(Player player, Player.Events events) { androidx.media3.common.f.h(this, player, events); }

    @Override public final void onCues(List cues) { androidx.media3.common.f.e(this, cues); }

    @Override public final void onTracksChanged(Tracks tracks) { androidx.media3.common.f.I(this, tracks); }

    /**
     * Errors are forwarded rather than shown. In this package, CourseDetailErrorListener is the
     * class that turns errors into text on a CourseDetailActivity.
     */
    @Override public final void onPlayerError(PlaybackException error) { androidx.media3.common.f.t(this, error); }

    /**
     * The older combined playWhenReady-and-state callback is forwarded, so it adds no third redraw
     * on top of the two handlers.
     */
    @Override public final void onPlayerStateChanged(boolean playWhenReady, int state2) { androidx.media3.common.f.v(this, playWhenReady, state2); }

    @Override public final void onAudioAttributesChanged(AudioAttributes attributes) { androidx.media3.common.f.a(this, attributes); }

    @Override public final void onPositionDiscontinuity(int reason) { androidx.media3.common.f.x(this, reason); }

    @Override public final void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) { androidx.media3.common.f.H(this, parameters); }

    @Override public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) { androidx.media3.common.f.p(this, playWhenReady, reason); }
}
