/*
 * Runs the course detail screen, where a course's video and audio are played one at a time.
 * onCreate reads the course from the intent and wires the views, then bindCourse fills text,
 * cover, favorite and cache state and sets the play buttons. playVideo builds a fresh ExoPlayer
 * and pauses the shared MediaController, while startAudio releases that ExoPlayer, plays through
 * MediaControllerHolder and starts a ticker on mainHandler that keeps calling updatePlaybackUi.
 * playState records which mode is active, and onDestroy unregisters the listeners from the shared
 * holder and releases the player.
 */
package top.brirotro.sp.nativeapp.ui;

import top.brirotro.sp.nativeapp.R;
import tasks.AudioProgressTicker;

import app.cloud.sync.AudioCache;
import app.cloud.sync.CoverImageLoader;

import app.course.playback.CacheButtonClickListener;
import app.course.playback.CacheProgressRunnable;
import app.course.playback.CacheToggleTask;
import app.course.playback.CompatHelper;
import app.course.playback.CourseAdapter;
import app.course.playback.CourseActionListener;
import app.course.playback.CourseDetailAudioLoader;
import app.course.playback.CourseDetailClickListener;
import app.course.playback.CourseDetailErrorListener;
import app.course.playback.CourseDetailPlayerListener;
import app.course.playback.CourseDetailRunnable;
import app.course.playback.DelayedSeekRunnable;
import detail.FavoriteClickListener;
import detail.CoversLoadedCallback;
import app.course.playback.SeekBarChangeHandler;
import app.course.playback.CourseChangeListener;

import app.player.MediaControllerHolder;
import app.player.PlaybackQueue;

import app.utils.AppUtils;

import java.util.Collections;

import coil.Coil;
import coil.ImageLoader;

import coil.request.ImageRequest;
import coil.util.CoilUtils;

import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import androidx.appcompat.app.AppCompatActivity;

import android.animation.ObjectAnimator;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.session.MediaController;
import androidx.media3.ui.PlayerView;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.json.JSONObject;

import top.brirotro.sp.nativeapp.model.Course;
import top.brirotro.sp.nativeapp.util.PlayReport;

/**
 * CourseDetailActivity：详情页（视频/音频同页互斥播放）
 *
 * 1) 视频使用 AndroidX Media3 ExoPlayer（ExoPlayer#setMediaItem + prepare + setPlayWhenReady）。
 * 2) 音频经由 MediaController 播放，音频进度条/状态由定时任务刷新（updatePlaybackUi）。
 * 3) 视频与音频互斥：切到音频会停止并释放视频播放器，切到视频会暂停音频。
 */
public final class CourseDetailActivity extends AppCompatActivity {
    /**
     * speedIndex starts one above this, so the default speed is speeds[1] = 1.0x.
     */
    public static final int defaultSpeedIndex = 0;
    /**
     * Only set while video is playing. startAudio and switchCourse stop and release it and set it
     * back to null, so a non-null value means a live video session.
     */
    public ExoPlayer player = null;
    public Course course;
    public ImageView ivCover;
    public View playOverlay;
    public PlayerView playerView;
    public View loadSpinner;
    public TextView tvPlayError;
    public View btnVideo;

    /**
     * 0 空闲 / 1 视频 / 2 音频
     */
    public int playState = 0;
    public View audioBox;
    public ImageView ivDisc, ivDiscIco;
    public ObjectAnimator discAnimator;
    public TextView auTitle, auSpeed, auTime;
    public SeekBar auSeek;
    public ImageButton auToggle;
    /**
     * 0 + 1 = 1, which picks 1.0F from speeds. It must stay between 0 and speeds.length - 1
     * because startAudio indexes speeds with it directly.
     */
    public int speedIndex = defaultSpeedIndex + 1;
    public final float[] speeds = new float[]{0.75F, 1.0F, 1.25F, 1.50F, 2.0F};
    public final CourseChangeListener sessionListener = new CourseChangeListener(this);

    /**
     * 多点刷新：播放状态 & 进度条
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final CourseDetailPlayerListener controllerListener = new CourseDetailPlayerListener(this);
    /**
     * startAudio posts it on mainHandler and onDestroy removes it, so it lives only while this
     * screen exists.
     */
    public final AudioProgressTicker progressTicker = new AudioProgressTicker(3, this);
    /**
     * Starts as an empty list. ensurePlaylistLoaded casts it to Collection and startAudio casts it
     * to List, so anything stored here must be a List.
     */
    public Object playlist = Collections.emptyList();

    /**
     * Integer division drops the milliseconds. For example 3725000 ms gives 3725 s, so h=1, m=2,
     * s=5 and the result is "1:02:05", while 65000 ms gives "1:05" because the hour field appears
     * only when h > 0.
     */
    public static String formatDuration(long ms) {
        int sec = (int) (ms / 1000);
        int h = sec / (60 * 60);
        int m = (sec % (60 * 60)) / 60;
        int s = sec % 60;
        return h > 0 ? String.format("%d:%02d:%02d", Arrays.copyOf(new Object[]{h, m, s}, 3)) : String.format("%d:%02d", Arrays.copyOf(new Object[]{m, s}, 2));
    }

    public View btnFullscreen;
    public View btnCache, cacheCard;
    public TextView tvCacheHint, btnCacheAction;
    public ProgressBar pbCache;
    public ImageView ivCacheIco;
    /**
     * Flipped at the start of toggleFullscreen and read by onBackPressed, so Back leaves
     * fullscreen before it can close the screen.
     */
    public boolean fullscreen = false;
    // true while the user drags the audio seek bar
    public boolean userSeeking;
    public CourseAdapter relatedAdapter;
    /**
     * Together with fullscreenIndex and fullscreenLayoutParams, this holds where root sat before
     * it was moved into the content frame, so leaving fullscreen can put it back in the same slot
     * with the same params.
     */
    public ViewGroup fullscreenParent;
    public int fullscreenIndex;
    public ViewGroup.LayoutParams fullscreenLayoutParams;

    public final void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Entering fullscreen forces landscape, hides the window decorations and moves root into
     * android.R.id.content at full size. Leaving does the reverse, and each half catches its own
     * exceptions so that a failed move only logs.
     */
    public final void toggleFullscreen() {
        fullscreen = !fullscreen;
        View header = findViewById(R.id.topBar);
        View scrollArea = findViewById(R.id.sv);
        View root = findViewById(R.id.playerContainer);
        ViewGroup decor = (ViewGroup) findViewById(android.R.id.content);

        if (fullscreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // ---- Enter fullscreen: move root to decor (android.R.id.content), hide page UI
            // ----
            try {
                // Parent, index and layout params must be saved before removeView, because a
                // removed view no longer reports its index and it would be added to decor with
                // different params.
                ViewParent viewParent = root.getParent();
                ViewGroup parent = viewParent instanceof ViewGroup ? (ViewGroup) viewParent : null;
                if (parent != null) {
                    fullscreenParent = parent;
                    fullscreenIndex = parent.indexOfChild(root);
                    fullscreenLayoutParams = root.getLayoutParams();
                    parent.removeView(root);
                }

                if (header != null)
                    header.setVisibility(View.GONE);
                if (scrollArea != null)
                    scrollArea.setVisibility(View.GONE);

                if (decor != null) {
                    decor.addView(root, new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                }

                // The player is stretched to fill the screen as well, because its portrait height
                // is fixed in pixels.
                playerView.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                showToast("已全屏（按返回键退出）");

            } catch (Exception e) {
                Log.e("ARKDetail", "fullscreen enter failed: " + e.getMessage());
            }

        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // ---- Exit fullscreen: restore root to original parent/position, show page UI ----
            try {
                // root is detached from the content frame first, because a view that still has a
                // parent cannot be added to another ViewGroup.
                ViewParent viewParent = root.getParent();
                ViewGroup parent = viewParent instanceof ViewGroup ? (ViewGroup) viewParent : null;
                if (parent != null)
                    parent.removeView(root);

                // Only runs if entering fullscreen recorded a parent. Otherwise root is removed
                // and not re-added anywhere.
                if (fullscreenParent != null) {
                    fullscreenParent.addView(root, fullscreenIndex, fullscreenLayoutParams);
                }
            } catch (Exception e) {
                Log.e("ARKDetail", "fullscreen exit failed: " + e.getMessage());
            }

            // Converts 222 dp to pixels using the screen density. At density 3.0 this gives 666
            // px, and at 2.75 it gives 610 after the cast truncates.
            int h = (int) (222 * getResources().getDisplayMetrics().density);
            playerView.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, h));

            if (header != null)
                header.setVisibility(View.VISIBLE);
            if (scrollArea != null)
                scrollArea.setVisibility(View.VISIBLE);
        }
    }

    /**
     * While in fullscreen, Back only restores the normal layout and returns without closing the
     * activity.
     */
    @Override
    public final void onBackPressed() {
        if (fullscreen) {
            toggleFullscreen();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Reads the course, looks up all views, attaches click listeners, then calls bindCourse and
     * starts loading the playlist in the background.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);

        Course course;
        // On API 33 and higher the extra is read through CompatHelper. Older versions use the
        // untyped getSerializableExtra and keep the result only if it is a Course.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            course = (Course) CompatHelper.getCourseExtra(getIntent());
        } else {
            Serializable extra = getIntent().getSerializableExtra("course");
            course = extra instanceof Course ? (Course) extra : null;
        }

        // Returns before any view lookup, so a screen opened without a course never touches its
        // views and finishes at once.
        if (course == null) {
            Toast.makeText(this, "课程数据缺失", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // views
        ivCover = findViewById(R.id.ivCover);
        playOverlay = findViewById(R.id.playOverlay);
        playerView = findViewById(R.id.playerView);
        loadSpinner = findViewById(R.id.loadSpinner);
        tvPlayError = findViewById(R.id.tvPlayError);
        btnVideo = findViewById(R.id.btnVideo);

        btnFullscreen = findViewById(R.id.btnFullscreen);

        btnCache = findViewById(R.id.btnCache);
        tvCacheHint = findViewById(R.id.tvCacheHint);
        cacheCard = findViewById(R.id.cacheCard);
        pbCache = findViewById(R.id.pbCache);
        btnCacheAction = findViewById(R.id.btnCacheAction);
        ivCacheIco = findViewById(R.id.ivCacheIco);

        audioBox = findViewById(R.id.audioBox);
        ivDisc = findViewById(R.id.ivDisc);
        ivDiscIco = findViewById(R.id.ivDiscIco);
        auTitle = findViewById(R.id.auTitle);
        auSeek = findViewById(R.id.auSeek);
        auTime = findViewById(R.id.auTime);
        auToggle = findViewById(R.id.auToggle);
        auSpeed = findViewById(R.id.auSpeed);

        // top bar actions
        findViewById(R.id.btnBack).setOnClickListener(new CourseDetailClickListener(this, 4));
        findViewById(R.id.btnShare).setOnClickListener(new CourseDetailClickListener(this, 5));

        findViewById(R.id.btnAddPlaylist).setOnClickListener(new CourseDetailClickListener(this, 7));

        ImageView fav = findViewById(R.id.btnFav);
        // favorite toggle
        fav.setOnClickListener(new FavoriteClickListener(this, fav, 0));

        ivDisc.setOnClickListener(new CourseDetailClickListener(this, 8));
        // ivDiscIco Click on disc icon to trigger play/pause
        ivDiscIco.setOnClickListener(new CourseDetailClickListener(this, 9));
        // play with pause
        auToggle.setOnClickListener(new CourseDetailClickListener(this, 10));
        findViewById(R.id.auPrev).setOnClickListener(new CourseDetailClickListener(this, 11));
        findViewById(R.id.auNext).setOnClickListener(new CourseDetailClickListener(this, 0));
        findViewById(R.id.auQueue).setOnClickListener(new CourseDetailClickListener(this, 1));
        auSpeed.setOnClickListener(new CourseDetailClickListener(this, 2));
        auSeek.setOnSeekBarChangeListener(new SeekBarChangeHandler(this, 0));

        // bindCourse needs every view field assigned above, so it must come after the lookups.
        bindCourse(course);
        ensurePlaylistLoaded();
    }

    /**
     * Each cleanup step has its own try/catch, so an exception in one step does not skip the ones
     * after it. The ticker is removed first so it stops posting UI refreshes during teardown.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        mainHandler.removeCallbacksAndMessages(null);
        // The holder is shared and outlives this activity, so the listener must be removed here or
        // the holder keeps calling back into a destroyed screen.
        try {
            MediaControllerHolder.listeners.remove(sessionListener);
        } catch (Exception e) {
        }
        try {
            MediaController controller = MediaControllerHolder.controller;
            if (controller != null)
                controller.removeListener(controllerListener);
        } catch (Exception e) {
        }
        // Releasing and then nulling the player stops later calls from reaching a released
        // ExoPlayer.
        if (player != null)
            player.release();
        player = null;
        try {
            if (discAnimator != null)
                discAnimator.cancel();
        } catch (Exception e) {
        }
        discAnimator = null;
    }

    /**
     * Only the video player is paused. Audio going through the MediaController keeps playing when
     * the screen is paused.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (player != null)
            player.pause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        try {
            // refresh
            CoverImageLoader.loadCovers(this, LifecycleOwnerKt.getLifecycleScope(this), new CoversLoadedCallback(0, this));
        } catch (Exception e) {
        }
    }

    /**
     * Redraws every course-dependent view and replaces all click listeners, so it is called again
     * on each course change through playAdjacent and switchCourse, not only from onCreate.
     */
    public final void bindCourse(Course course) {
        this.course = course;
        ((android.widget.TextView) findViewById(R.id.tvTitle)).setText(course.getTitle());
        // meta line: teacher · category · date  time  ·  size
        StringBuilder meta = new StringBuilder();
        // The " · " separator is added only when something is already in meta. For teacher "A",
        // category "B", date "D", time "T" and 120 MB this produces "A · B · D  T  ·  120 MB".
        if (!StringsKt.isBlank(course.getTeacher()))
            meta.append(course.getTeacher());
        if (!StringsKt.isBlank(course.getCat())) {
            if (meta.length() > 0)
                meta.append(" · ");
            meta.append(course.getCat());
        }
        if (!StringsKt.isBlank(course.getDate())) {
            if (meta.length() > 0)
                meta.append(" · ");
            meta.append(course.getDate());
        }
        // Time and size are appended with their own spacing even when meta is still empty, so the
        // line can start with spaces.
        if (!StringsKt.isBlank(course.getTime())) {
            meta.append("  ").append(course.getTime());
        }
        if (course.getLocalVideoMb() > 0) {
            meta.append("  ·  ").append(course.getLocalVideoMb()).append(" MB");
        }
        ((android.widget.TextView) findViewById(R.id.tvMeta)).setText(meta.toString());
        String desc = course.getDesc();
        ((android.widget.TextView) findViewById(R.id.tvDesc)).setText(StringsKt.isBlank(desc) ? "暂无简介" : desc);

        // fav
        ImageView fav = findViewById(R.id.btnFav);
        // The icon depends on whether the course id is in the saved favorites set, and it is
        // re-checked on every bind.
        fav.setImageResource(AppUtils.loadFavorites().contains(course.getId()) ? R.drawable.ic_star : R.drawable.ic_star_border);

        // cover
        if (!StringsKt.isBlank(course.getCoverUrl())) {
            // The cover request is enqueued only for a non-blank URL. Otherwise ivCover is
            // cleared, so a course switched to never shows the last one's cover.
            String coverUrl = course.getCoverUrl();
            ImageLoader pipeline = Coil.imageLoader(ivCover.getContext());
            ImageRequest.Builder request = new ImageRequest.Builder(ivCover.getContext());
            request.data(coverUrl);
            request.target(ivCover);
            // The same resource is used for placeholder and error, so a failed load looks the same
            // as one still in progress.
            request.placeholder(R.color.cover_placeholder);
            request.error(R.color.cover_placeholder);
            pipeline.enqueue(request.build());
        } else {
            CoilUtils.dispose(ivCover);
            ivCover.setImageDrawable(null);
        }

        // video
        if (course.getHasVideo()) {
            // When there is a video, both the overlay and the cover become tap targets, and
            // btnVideo is enabled at full opacity.
            playOverlay.setVisibility(View.VISIBLE);

            playOverlay.setOnClickListener(new CourseActionListener(this, course, 0));
            ivCover.setOnClickListener(new CourseActionListener(this, course, 1));

            btnVideo.setEnabled(true);
            btnVideo.setAlpha(1.00F);
            btnVideo.setOnClickListener(new CourseActionListener(this, course, 2));

        } else {
            // With no video the button stays clickable but is disabled and drawn at 45% opacity,
            // and it gets a different listener.
            playOverlay.setVisibility(View.GONE);

            btnVideo.setEnabled(false);
            btnVideo.setAlpha(0.45F);
            btnVideo.setOnClickListener(new CourseDetailClickListener(this, 3));
        }

        // cache
        updateCacheState(course);

        // Both cache buttons share a single CacheToggleTask for this course, with 0 and 1 telling
        // their listeners apart.
        CacheToggleTask cacheTask = new CacheToggleTask(course, this);
        btnCache.setOnClickListener(new CacheButtonClickListener(cacheTask, 0));
        btnCacheAction.setOnClickListener(new CacheButtonClickListener(cacheTask, 1));

        // audio
        View btnAudio = findViewById(R.id.btnAudio);
        // Enabled state and opacity follow hasAudio in the same way btnVideo follows hasVideo.
        btnAudio.setEnabled(course.getHasAudio());
        btnAudio.setAlpha(course.getHasAudio() ? 1.00F : 0.45F);
        btnAudio.setOnClickListener(new CourseActionListener(course, this));

    }

    /**
     * Skips the load when a playlist is already held. Otherwise it launches
     * CourseDetailAudioLoader on the IO dispatcher.
     */
    public final void ensurePlaylistLoaded() {
        if (!((Collection) playlist).isEmpty())
            return;
        // Runs in GlobalScope, not in a scope tied to this activity.
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new CourseDetailAudioLoader(this));
    }

    /**
     * dir < 0 moves back in PlaybackQueue and any other value moves forward. On success it rebinds
     * the screen and starts audio for the new course.
     */
    public final void playAdjacent(int dir) {
        // With an empty queue it starts the playlist load and retries after 1200 ms through
        // CacheProgressRunnable, carrying dir along, so an early tap is not simply dropped.
        // A playlist loaded by then fills the empty queue, with this course as the current one.
        if (PlaybackQueue.queue.isEmpty() && !((Collection) playlist).isEmpty())
            PlaybackQueue.setQueue((List) playlist, course.getId());
        if (PlaybackQueue.queue.size() == 0) {
            ensurePlaylistLoaded();
            mainHandler.postDelayed(new CacheProgressRunnable(this, dir, 0), 1200);
            return;
        }

        // A null result means there is no previous or next item, and the user gets a toast
        // instead.
        Course target = dir < 0 ? PlaybackQueue.previous(false) : PlaybackQueue.next(false);
        if (target == null) {
            showToast(dir < 0 ? "已经是第一首" : "已经是最后一首");
            return;
        }

        course = target;
        bindCourse(target);
        startAudio(target);
        showToast((dir < 0 ? "上一首：" : "下一首：") + StringsKt.take(target.getTitle(), 12) + "…");
    }

    /**
     * Switches the screen to audio mode. The video player is stopped and released, video views are
     * hidden, the audio box is shown, then playback is handed to MediaControllerHolder and the
     * position ticker is started.
     */
    public final void startAudio(Course course) {
        if (player != null) {
            player.stop();
            player.release();
        }

        player = null;
        playerView.setVisibility(View.GONE);

        // audio mode
        playState = 2;
        ivCover.setVisibility(View.GONE);
        playOverlay.setVisibility(View.GONE);

        loadSpinner.setVisibility(View.GONE);

        tvPlayError.setVisibility(View.GONE);
        audioBox.setVisibility(View.VISIBLE);
        auTitle.setText(course.getTitle());

        // Appending a float prints its decimal form, so index 1 shows as "1.0x".
        auSpeed.setText(speeds[speedIndex] + "x");
        CoverImageLoader.showNextCover(ivDisc, true);

        // The old animator is dropped and the rotation reset to 0, so updatePlaybackUi builds a
        // new animator that starts from an upright disc.
        if (discAnimator != null)
            discAnimator.cancel();

        discAnimator = null;
        ivDisc.setRotation(0.00F);
        MediaControllerHolder.connect(this);
        try {
            // On the first audio start the queue is filled from playlist. After that only the
            // current item moves. Any exception is swallowed so playback still begins.
            if (PlaybackQueue.queue.size() == 0) {
                PlaybackQueue.setQueue((List) playlist, course.getId());
            } else {
                PlaybackQueue.setCurrentId(course.getId());
            }
        } catch (Exception e) {
        }

        // The contains check keeps repeated startAudio calls from registering the same listener
        // twice.
        if (!MediaControllerHolder.listeners.contains(sessionListener))
            MediaControllerHolder.listeners.add(sessionListener);

        MediaControllerHolder.playCourse(this, course);

        // restore the saved playback position
        long pos;
        try {
            // Saved positions are a JSON object in prefs under "positions", keyed by course id and
            // holding milliseconds. A missing key, null or bad JSON all give 0.
            String saved = AppUtils.prefs.getString("positions", "{}");
            JSONObject posMap = new JSONObject(saved != null ? saved : "{}");
            pos = posMap.optLong(course.getId(), 0L);
        } catch (Exception e) {
            pos = 0L;
        }
        // Only positions past 5 seconds are restored. A saved 3000 ms starts from the beginning,
        // while 90000 ms seeks there after a 1200 ms delay so the controller has time to start the
        // item first.
        if (pos > 5000L) {
            mainHandler.postDelayed(new DelayedSeekRunnable(pos, this), 1200L);
        }
        // start ticker
        mainHandler.removeCallbacks(progressTicker);
        // removeCallbacks just before the post keeps a single ticker chain running even when
        // startAudio is called again.
        mainHandler.post(progressTicker);
        mainHandler.postDelayed(new CourseDetailRunnable(this, 3), 700L);
    }

    /**
     * Returns at once if video is already active with a live player. Otherwise it pauses audio,
     * switches the views to video mode and starts a new ExoPlayer.
     */
    public final void playVideo(Course course) {
        if (playState == 1 && player != null)
            return;
        // The play is reported before the URL check, so it is recorded even when playback then
        // stops for a blank URL.
        PlayReport.report(course.getId());

        if (StringsKt.isBlank(course.getVideoPlayUrl())) {
            showToast("视频地址为空");
            return;
        }

        // Audio is paused, not stopped, so the controller keeps its item while video plays.
        MediaController controller = MediaControllerHolder.controller;
        if (controller != null)
            controller.pause();

        playState = 1;
        audioBox.setVisibility(View.GONE);
        ivCover.setVisibility(View.GONE);
        playOverlay.setVisibility(View.GONE);
        playerView.setVisibility(View.VISIBLE);
        loadSpinner.setVisibility(View.VISIBLE);
        tvPlayError.setVisibility(View.GONE);

        btnFullscreen.setVisibility(View.VISIBLE);
        btnFullscreen.setOnClickListener(new CourseDetailClickListener(this, 6));

        // Any earlier player is released before a new one is built, so only one ExoPlayer holds
        // decoder resources at a time.
        if (player != null)
            player.release();

        // The item is set, then prepare, then setPlayWhenReady(true), so playback starts as soon
        // as buffering allows. The error listener is attached afterwards.
        ExoPlayer newPlayer = new ExoPlayer.Builder(this).build();
        playerView.setPlayer(newPlayer);
        newPlayer.setMediaItem(MediaItem.fromUri(Uri.parse(course.getVideoPlayUrl())));
        newPlayer.prepare();
        newPlayer.setPlayWhenReady(true);
        newPlayer.addListener(new CourseDetailErrorListener(this));
        player = newPlayer;
    }

    /**
     * Hides the cache card for courses without audio. Otherwise it shows either the cached size
     * with a delete action or a download prompt.
     */
    public final void updateCacheState(Course course) {
        if (!course.getHasAudio()) {
            cacheCard.setVisibility(View.GONE);
            return;
        }
        boolean cached = AudioCache.isCached(this, course.getId());
        cacheCard.setVisibility(View.VISIBLE);

        // Reset to default, then override based on scenario
        pbCache.setVisibility(View.GONE);
        // The progress bar is hidden and the icon shown first, so whatever an earlier call left
        // visible is reset before the branch chooses text and colors.
        ivCacheIco.setVisibility(View.VISIBLE);
        if (cached) {
            // Bytes are divided twice by 1024 using integer division, so 5500000 bytes shows as 5
            // MB, and anything under 1 MiB shows as 0MB.
            long mb = AudioCache.getCacheFile(this, course.getId()).length() / 1024L / 1024L;
            tvCacheHint.setText("已缓存 " + mb + "MB · 可离线播放");
            tvCacheHint.setTextColor(0xFF4FD1A0);
            ivCacheIco.setColorFilter(0xFF4FD1A0);
            btnCacheAction.setVisibility(View.VISIBLE);
            btnCacheAction.setText("删除");
        } else {
            tvCacheHint.setText("可下载离线听（无需网络）");
            tvCacheHint.setTextColor(0xFFA89D8C);
            ivCacheIco.setColorFilter(0xFFE0B95C);
            btnCacheAction.setVisibility(View.VISIBLE);
            btnCacheAction.setText("下载");
        }
    }

    /**
     * Stops the shared controller, clears its current media id and releases the video player
     * before rebinding, then scrolls back to the top.
     */
    public final void switchCourse(Course newCourse) {
        // Stop playing + release player, avoid continuing playback of old audio/video
        try {
            // Clearing currentMediaId together with the stop leaves the holder with no current
            // item recorded.
            if (MediaControllerHolder.controller != null)
                MediaControllerHolder.controller.stop();
            MediaControllerHolder.currentMediaId = null;
        } catch (Exception e) {
        }
        if (player != null) {
            player.stop();
            player.release();
        }
        player = null;
        // Back to the idle mode: neither video nor audio shows until the new course is played.
        playState = 0;
        playerView.setPlayer(null);
        playerView.setVisibility(View.GONE);
        loadSpinner.setVisibility(View.GONE);
        tvPlayError.setVisibility(View.GONE);
        btnFullscreen.setVisibility(View.GONE);
        audioBox.setVisibility(View.GONE);
        ivCover.setVisibility(View.VISIBLE);

        // Rebind data and UI
        course = newCourse;
        bindCourse(newCourse);
        // The related courses are chosen for the course shown, so they are fetched again for it.
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new CourseDetailAudioLoader(this));

        // Scroll back to top
        View scrollArea = findViewById(R.id.sv);
        // This is the same view id that toggleFullscreen treats as scrollArea. The scroll happens only
        // when that view is a ScrollView.
        if (scrollArea != null) {
            ScrollView sv = scrollArea instanceof ScrollView ? (ScrollView) scrollArea : null;
            if (sv != null) {
                sv.scrollTo(0, 0);
            }
        }

        showToast("已切换到：" + StringsKt.take(newCourse.getTitle(), 14) + "…");
    }

    /**
     * Runs on every ticker tick. It returns early unless playState is 2, then syncs the play
     * icons, the disc rotation, the seek bar and the time text with the controller.
     */
    public final void updatePlaybackUi() {
        // Only the audio UI is refreshed here
        if (playState != 2)
            return;
        // Playing state, duration and position are read once per tick, so all the widgets below
        // show the same snapshot.
        boolean playing = MediaControllerHolder.isPlaying();

        long dur = MediaControllerHolder.getDurationMs();
        long pos = MediaControllerHolder.getPositionMs();

        auToggle.setImageResource(playing ? R.drawable.ic_pause : R.drawable.ic_play);
        ivDiscIco.setImageResource(playing ? R.drawable.ic_pause_disc : R.drawable.ic_play_disc);

        // Disc continuous rotation (sync) + Pause handling
        {
            // discAnimator Create/start continuous rotation; set to paused when stopping
            if (discAnimator == null) {
                // Created lazily. One full turn takes 4000 ms, it repeats forever and uses a
                // linear interpolator, so the spin speed stays even.
                discAnimator = ObjectAnimator.ofFloat(ivDisc, "rotation", 0f, 360f);
                discAnimator.setDuration(4000);
                discAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                discAnimator.setInterpolator(new LinearInterpolator());
            }
            if (discAnimator != null) {
                if (playing) {
                    // While playing, a paused animator is resumed from its current angle, and a
                    // new one is started from 0.
                    if (discAnimator.isPaused()) {
                        discAnimator.resume();
                    } else if (!discAnimator.isStarted()) {
                        discAnimator.start();
                    }
                } else {
                    // When playback stops, the animator is paused instead of cancelled, so the
                    // disc keeps its angle and continues from there on the next resume.
                    if (discAnimator.isStarted() && !discAnimator.isPaused())
                        discAnimator.pause();
                }

            }
        }

        // timeline
        if (!userSeeking && dur > 0) {
            // Progress is stored in thousandths of the duration. At 30000 ms of 120000 ms this
            // gives 250. Math.max guards the division, and the update is skipped while the user
            // drags the bar so their thumb is not moved.
            int prog = (int) (pos * 1000L / Math.max(1L, dur));
            auSeek.setProgress(prog);
        }

        // Until the controller reports a positive duration, a loading message is shown instead of
        // position / duration.
        // Skipped while the user drags the bar, like the progress above, so the drag's preview of
        // the target time (SeekBarChangeHandler) stays until the release.
        if (!userSeeking) {
        auTime.setText(dur > 0 ? (formatDuration(pos) + " / " + formatDuration(dur)) : "加载中…");
        }

    }
}
