/*
 * Main course list screen with a built-in mini player. onCreate binds the views, builds the
 * CourseAdapter and registers MainCourseAction callbacks on the CourseListViewModel streams for
 * filtered courses, empty state, errors and categories. It then may start a daily update check,
 * asks the view model for a first refresh, and wires the mini player. Playback state is read from
 * the static MediaControllerHolder. A ProgressTicker posted on mainHandler at creation runs until
 * onDestroy removes it. onDestroy also records the current position and a history entry.
 */
package top.brirotro.sp.nativeapp.ui;

import top.brirotro.sp.nativeapp.R;
import runnables.ProgressTicker;

import androidx.core.content.ContextCompat;

import app.cloud.sync.CoverImageLoader;
import app.cloud.sync.UpdateCheckTask;

import callbacks.SimpleCallback;

import app.course.playback.ActionClickListener;
import app.course.playback.ActivityValueProvider;
import app.course.playback.CallbackObserver;
import app.course.playback.CourseAdapter;
import app.course.playback.CourseListViewModel;
import app.course.playback.DateFilterClickListener;
import app.course.playback.MainClickListener;
import app.course.playback.MainCourseAction;
import app.course.playback.MainDelayedTask;
import app.course.playback.MainUiTask;
import app.course.playback.NowPlayingLongClickListener;
import app.course.playback.PlayModeClickListener;
import app.course.playback.PlayerEventListener;
import app.course.playback.QueryTextWatcher;
import app.course.playback.SeekBarChangeHandler;

import app.player.MediaControllerHolder;
import app.player.PlaybackQueue;

import app.utils.AppUtils;

import app.work.RefreshListener;

import kotlin.NoWhenBranchMatchedException;

import androidx.lifecycle.ViewModelLazy;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.internal.Ref;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.media3.common.MediaItem;
import androidx.media3.session.MediaController;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlinx.coroutines.Dispatchers;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;
import java.util.Objects;

import top.brirotro.sp.nativeapp.model.Course;
import top.brirotro.sp.nativeapp.util.AboutButtonListener;

public final class MainActivity extends AppCompatActivity {

    /** Read by the main-screen callbacks when they run; never changed. */
    public static final int INITIAL_MODE = 0;

    public RecyclerView recyclerView;
    public CourseAdapter courseAdapter;
    public SwipeRefreshLayout swipeRefresh;
    public View loadingBox;
    public View errorBox;
    public EditText searchInput;
    public TextView tvError;
    public LinearLayout categoryContainer;
    public View emptyView;

    // Mini player
    public View miniBox;
    public ImageView miniToggle;
    public ImageView miniDisc;
    public View miniDiscBox;
    public TextView miniTitle;
    public SeekBar miniProgress;
    public TextView miniTime;
    public TextView miniSpeed;
    /**
     * Index into speedOptions; 1 selects 1.0f, the normal speed.
     */
    public int speedIndex = 1;
    public final float[] speedOptions = {0.75f, 1.0f, 1.25f, 1.5f, 2.0f};
    public ObjectAnimator discAnimator;
    /**
     * While true, updateMiniPlayer leaves the progress bar and time text unchanged, so a drag by
     * the user is not overwritten.
     */
    public boolean isSeeking = false;
    /**
     * When true, updateMiniPlayer hides the mini player whatever the playback state is.
     */
    public boolean miniHidden = false;
    /**
     * Bound to the main looper, so the ticker and delayed tasks posted here run on the UI thread
     * and may touch views.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ProgressTicker progressTicker = new ProgressTicker(4, this);
    public final PlayerEventListener controllerListener = new PlayerEventListener(this);

    /**
     * Default category, the "all" entry; renderCategories compares chip labels with it to pick the
     * highlighted one.
     */
    public String selectedCategory = "全部";
    public int savedScrollOffset = -1;
    /**
     * The date ("yyyy-MM-dd") the list is filtered by, or null for no date filter; the calendar
     * dialog opens on it.
     */
    public String selectedDate = null;

    /**
     * getViewModel reads the view model through this holder on every call instead of keeping its
     * own reference.
     */
    public final ViewModelLazy viewModelDelegate;

    {
        ActivityValueProvider factoryProducer = new ActivityValueProvider(this, 0);
        viewModelDelegate = new ViewModelLazy(
            JvmClassMappingKt.getKotlinClass(CourseListViewModel.class),
            new ActivityValueProvider(this, 1),
            factoryProducer,
            new ActivityValueProvider(this, 2)
        );
    }

    /**
     * Drops the milliseconds and shows hours only when there are any. For example, 3725000 ms
     * gives 3725 s, h=1, m=125/60=2, s=5, so "1:02:05"; 65000 ms gives "1:05".
     */
    public static String formatTime(long ms) {
        int totalSec = (int) (ms / 1000);
        int h = totalSec / 3600;
        int m = (totalSec % 3600) / 60;
        int s = totalSec % 60;
        return h > 0
                ? String.format("%d:%02d:%02d", h, m, s)
                : String.format("%d:%02d", m, s);
    }

    /**
     * Ignores a null view and any view that is not an ImageView. Ordinals 0–2 each map to an icon;
     * any other ordinal throws NoWhenBranchMatchedException, so a new PlayMode needs a case added here.
     */
    public static void updatePlayModeIcon(View view) {
        if (view == null) return;
        int iconRes;
        switch (PlaybackQueue.mode.ordinal()) {
            case 0: iconRes = R.drawable.ic_loop; break;
            case 1: iconRes = R.drawable.ic_shuffle; break;
            case 2: iconRes = R.drawable.ic_loop_one; break;
            default: throw new NoWhenBranchMatchedException();
        }
        ImageView iv = view instanceof ImageView ? (ImageView) view : null;
        if (iv != null) iv.setImageResource(iconRes);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);

        recyclerView = (RecyclerView) findViewById(R.id.rv);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe);
        loadingBox = findViewById(R.id.loadingBox);
        errorBox = findViewById(R.id.errorBox);
        tvError = (TextView) findViewById(R.id.tvError);
        emptyView = findViewById(R.id.tvEmpty);
        categoryContainer = (LinearLayout) findViewById(R.id.layoutCategories);
        searchInput = (EditText) findViewById(R.id.etSearch);

        // The index given to MainCourseAction selects its behaviour. The adapter's four callback
        // slots take indices 0, 7, 1, 2 in that order, while indices 3–6 serve as the view-model
        // observers below.
        courseAdapter = new CourseAdapter(
            new MainCourseAction(this, 0), new MainCourseAction(this, 7),
            new MainCourseAction(this, 1), new MainCourseAction(this, 2));
        courseAdapter.showProgress = true;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(courseAdapter);

        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.accent));
        swipeRefresh.setOnRefreshListener(new RefreshListener(2, this));
        findViewById(R.id.btnRetry).setOnClickListener(new MainClickListener(this, 0));

        // The query holder starts as an empty string and is shared with the watcher that reacts to
        // typing.
        Ref.ObjectRef query = new Ref.ObjectRef();
        query.element = "";
        searchInput.addTextChangedListener(new QueryTextWatcher(query, this));

        // Callbacks 3–6 handle the filtered list, the empty state, errors and the category list.
        // They are registered with this activity as the lifecycle owner.
        getViewModel().filteredCourses.observe(this, new CallbackObserver(new MainCourseAction(this, 3)));
        getViewModel().loading.observe(this, new CallbackObserver(new MainCourseAction(this, 4)));
        getViewModel().errorState.observe(this, new CallbackObserver(new MainCourseAction(this, 5)));
        getViewModel().categories.observe(this, new CallbackObserver(new MainCourseAction(this, 6)));

        findViewById(R.id.btnAudioQueue).setOnClickListener(new MainClickListener(this, 1));
        findViewById(R.id.btnPlaylist).setOnClickListener(new MainClickListener(this, 8));
        findViewById(R.id.btnFavorites).setOnClickListener(new MainClickListener(this, 10));
        findViewById(R.id.btnHistory).setOnClickListener(new MainClickListener(this, 11));
        View btnAbout = findViewById(R.id.ivInfo);
        if (btnAbout != null) btnAbout.setOnClickListener(new AboutButtonListener(this));

        final View btnDate = findViewById(R.id.btnDate);
        final TextView tvDate = (TextView) findViewById(R.id.tvDate);
        // Both date views share one tvDate/btnDate pair; index 0 and 1 select what each click
        // does.
        btnDate.setOnClickListener(new DateFilterClickListener(this, tvDate, btnDate, 0));
        findViewById(R.id.ivDateClear).setOnClickListener(new DateFilterClickListener(this, tvDate, btnDate, 1));
        getViewModel().courseDates.observe(this, new CallbackObserver(new SimpleCallback(2)));

        // Check for updates
        try {
            SharedPreferences prefs = getSharedPreferences("ark_course_prefs", Context.MODE_PRIVATE);
            long now = System.currentTimeMillis();
            long last = prefs.getLong("last_update_check", 0L);
            // 24*60*60*1000 is 86,400,000 ms, so the check runs at most about once a day. A
            // missing key reads as 0, so the first launch always checks. If the clock is behind
            // the stored time, the difference is negative and the check is skipped. The task runs
            // on GlobalScope with the background dispatcher rather than in a scope tied to this
            // activity.
            if (now - last >= 24 * 60 * 60 * 1000L) {
                BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT,
                        new UpdateCheckTask(this, prefs, now));
            }
        } catch (Exception unused) { }

        // First load of the list; onResume later calls refresh(true) when the data is stale.
        getViewModel().refresh(false);

        // Mini player
        miniBox = findViewById(R.id.miniBox);
        miniToggle = (ImageView) miniBox.findViewById(R.id.mpToggle);
        miniDisc = (ImageView) miniBox.findViewById(R.id.mpDisc);
        miniDiscBox = miniBox.findViewById(R.id.mpDiscBox);
        miniTitle = (TextView) miniBox.findViewById(R.id.mpTitle);
        miniProgress = (SeekBar) miniBox.findViewById(R.id.mpSeek);
        miniProgress.setOnSeekBarChangeListener(new SeekBarChangeHandler(this, 1));
        miniTime = (TextView) miniBox.findViewById(R.id.mpTime);
        miniSpeed = (TextView) miniBox.findViewById(R.id.mpSpeed);

        miniDiscBox.setOnClickListener(new MainClickListener(this, 2));
        miniToggle.setOnClickListener(new MainClickListener(this, 3));
        miniTitle.setOnClickListener(new MainClickListener(this, 4));
        miniTitle.setOnLongClickListener(new NowPlayingLongClickListener(this));
        miniSpeed.setOnClickListener(new MainClickListener(this, 5));

        View miniMode = miniBox.findViewById(R.id.mpMode);
        // The icon is set once from PlaybackQueue.mode, which App restored at startup, before the
        // click listener is attached.
        updatePlayModeIcon(miniMode);
        miniMode.setOnClickListener(new PlayModeClickListener(this, miniMode, 2));

        miniBox.findViewById(R.id.mpPrev).setOnClickListener(new MainClickListener(this, 6));
        miniBox.findViewById(R.id.mpNext).setOnClickListener(new MainClickListener(this, 7));
        miniBox.findViewById(R.id.mpClose).setOnClickListener(new MainClickListener(this, 9));

        // The mini player views must be bound first: resetDiscAnimation uses miniDisc, and the
        // ticker and the delayed task start only after the controller connection has begun.
        resetDiscAnimation();
        MediaControllerHolder.connect(this);
        mainHandler.post(progressTicker);
        mainHandler.postDelayed(new MainDelayedTask(this, 1), 800);

        CoverImageLoader.loadCovers(this, LifecycleOwnerKt.getLifecycleScope(this), new MainUiTask(this, 1));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Removing the ticker stops it being re-run against a destroyed activity.
        mainHandler.removeCallbacks(progressTicker);
        try {
            MediaController mc = MediaControllerHolder.controller;
            // The controller is null if the connection never completed, so removing the listener
            // is skipped then.
            if (mc != null) mc.removeListener(controllerListener);
        } catch (Exception unused) { }
        try {
            String mediaId = MediaControllerHolder.currentMediaId;
            if (mediaId != null) {
                MediaController mc = MediaControllerHolder.controller;
                if (mc != null) {
                    long pos = mc.getCurrentPosition();
                    long dur = mc.getDuration();
                    // Saves only when both values are positive. An unknown duration, which media3
                    // reports as a negative TIME_UNSET, or a position of 0 writes nothing. A
                    // missing title is stored as "".
                    if (pos > 0 && dur > 0) {
                        AppUtils.savePosition(mediaId, pos);
                        MediaItem curItem = mc.getCurrentMediaItem();
                        String name = (curItem != null && curItem.mediaMetadata != null && curItem.mediaMetadata.title != null)
                                ? curItem.mediaMetadata.title.toString() : "";
                        AppUtils.addToHistory(mediaId, name, pos, dur);
                    }
                }
            }
        } catch (Exception unused) { }
        try {
            ObjectAnimator anim = discAnimator;
            if (anim != null) anim.cancel();
        } catch (Exception unused) { }
        // Cleared so a later updateMiniPlayer call would build a new animator instead of reusing a
        // cancelled one.
        discAnimator = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        long elapsed = System.currentTimeMillis() - getViewModel().lastUpdate;
        // lastUpdate 0 means nothing has loaded yet, so no refresh is forced even though elapsed
        // is huge. Otherwise the list reloads only after more than 30000 ms (30 s) since the last
        // update.
        if (getViewModel().lastUpdate > 0 && elapsed > 30000) {
            getViewModel().refresh(true);
        }
        try {
            // Covers are reloaded on every resume, here with MainUiTask index 0, whereas onCreate
            // used index 1.
            CoverImageLoader.loadCovers(this, LifecycleOwnerKt.getLifecycleScope(this), new MainUiTask(this, 0));
        } catch (Exception unused) { }
    }

    public final void renderCategories(List<String> categories) {
        // Every chip is rebuilt from scratch, so each call reflects the current list and the
        // current selection.
        categoryContainer.removeAllViews();
        // When getViewModel().categories.getValue() is null, cat is null and no chip gets the selected
        // style. Otherwise only the chip whose label equals selectedCategory gets it.
        String cat = getViewModel().categories.getValue() != null ? selectedCategory : null;

        for (String item : categories) {
            TextView tv = new TextView(this);
            tv.setText(item);
            tv.setTextSize(12.5f);
            tv.setPadding(dpToPx(15), dpToPx(7), dpToPx(15), dpToPx(7));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMarginEnd(dpToPx(8));
            tv.setLayoutParams(lp);

            if (Objects.equals(item, cat)) {
                tv.setBackgroundResource(R.drawable.bg_chip_active);
                tv.setTextColor(ContextCompat.getColor(this, R.color.chip_text_active));
            } else {
                tv.setBackgroundResource(R.drawable.bg_chip);
                tv.setTextColor(ContextCompat.getColor(this, R.color.accent));
            }
            tv.setOnClickListener(new ActionClickListener(1, this, categories, item));
            categoryContainer.addView(tv);
        }
    }

    public final int dpToPx(int dp) {
        // Truncates toward zero; for example, 7 dp at density 1.5 gives 10.5, so 10 px.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    public final CourseListViewModel getViewModel() {
        return (CourseListViewModel) viewModelDelegate.getValue();
    }

    /**
     * Shows the disc's next cover without animation (false), drops the animator so
     * updateMiniPlayer builds a fresh one, and turns the disc back to 0°.
     */
    public final void resetDiscAnimation() {
        CoverImageLoader.showNextCover(miniDisc, false);
        ObjectAnimator a = discAnimator;
        if (a != null) a.cancel();
        discAnimator = null;
        miniDisc.setRotation(0f);
    }

    public final void updateMiniPlayer() {
        // miniHidden is checked before any playback state is read, so a hidden player stays hidden
        // even while audio plays.
        if (miniHidden) { miniBox.setVisibility(View.GONE); return; }
        boolean playing = MediaControllerHolder.isPlaying();
        String mediaId = MediaControllerHolder.currentMediaId;
        long dur = MediaControllerHolder.getDurationMs();
        long pos = MediaControllerHolder.getPositionMs();

        // With no current media item there is nothing to show, so the box is hidden and the rest
        // is skipped.
        if (mediaId == null) { miniBox.setVisibility(View.GONE); return; }
        miniBox.setVisibility(View.VISIBLE);
        miniToggle.setImageResource(playing ? R.drawable.ic_pause : R.drawable.ic_play);

        // One full turn every 4000 ms, repeating without end at constant speed. The animator is
        // built once and reused until resetDiscAnimation or onDestroy drops it.
        if (discAnimator == null) {
            ObjectAnimator anim = ObjectAnimator.ofFloat(miniDisc, "rotation", 0f, 360f);
            anim.setDuration(4000);
            anim.setRepeatCount(ValueAnimator.INFINITE);
            anim.setInterpolator(new LinearInterpolator());
            discAnimator = anim;
        }
        ObjectAnimator animator = discAnimator;
        if (animator != null) {
            // A paused animator resumes from its current angle, and one never started is started.
            // When not playing, only an animator that is running is paused, so its angle is kept
            // for the next resume.
            if (playing) {
                if (animator.isPaused()) animator.resume();
                else if (!animator.isStarted()) animator.start();
            } else {
                if (animator.isStarted() && !animator.isPaused()) animator.pause();
            }
        }

        // Linear search for the course whose id equals the current media id. If the list is absent
        // or has no match, the fallback text "音频播放中" is shown.
        List<Course> allCourses = (List<Course>) getViewModel().sourceCourses.getValue();
        Course course = null;
        if (allCourses != null) {
            for (Course c : allCourses) {
                if (Objects.equals(c.getId(), mediaId)) { course = c; break; }
            }
        }
        String title = course != null ? course.getTitle() : null;
        miniTitle.setText(title != null ? title : "音频播放中");

        if (dur > 0 && !isSeeking) {
            // Multiplying before dividing keeps precision in long arithmetic and maps position
            // onto 0–1000. For example, pos 30000 and dur 120000 give 30000000/120000 = 250.
            // Skipped when the duration is not positive or the user is seeking.
            miniProgress.setProgress((int) ((pos * 1000) / dur));
            miniTime.setText(formatTime(pos) + " / " + formatTime(dur));
        }
    }

}
