/*
 * The audio queue screen. loadAudioCourses (launched in onCreate) fills PlaybackQueue with every
 * course that has audio; the list shows them as QueueItem rows under category chips, with the
 * playing row marked and its bar moved by the ticker. The mini player works like the main screen's,
 * through QueueControlClickListener, and a row tap plays that course. While the screen exists it
 * listens to PlaybackQueue, so any change of the queue or the current course redraws the list.
 */
package top.brirotro.sp.nativeapp.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import app.course.playback.PlaylistAdapter;
import app.course.playback.PlaylistClickHandler;
import app.course.playback.QueueAudioLoaderKt;
import app.course.playback.QueueControlClickListener;
import app.course.playback.QueueItem;
import app.course.playback.QueueScrollRunnable;
import app.course.playback.SeekBarChangeHandler;
import app.player.MediaControllerHolder;
import app.player.PlaybackQueue;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.text.StringsKt;
import top.brirotro.sp.nativeapp.R;
import top.brirotro.sp.nativeapp.model.Course;

/**
 * Everything onCreate registers is undone in onDestroy: the handler's posted callbacks, the
 * PlaybackQueue listener and the disc animator.
 */
public final class QueueActivity extends AppCompatActivity {
    public static int DEFAULT_INDEX;

    /**
     * Runs on the main looper and carries both the repeating progress ticker and the first
     * QueueScrollRunnable. That lets onDestroy stop every pending post with a single call.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public RecyclerView recyclerView;
    /**
     * Receives the QueueItem lists built by refreshCourseList; a tap on a row reaches
     * PlaylistClickHandler.
     */
    public PlaylistAdapter adapter;
    /**
     * Shows the number of rows in the selected category, not the number of all loaded courses.
     */
    public TextView tvCount;
    public LinearLayout categoryContainer;

    // Mini player
    public View miniBox;
    public ImageView miniToggle;
    public ImageView miniDisc;
    public TextView miniTitle;
    public SeekBar miniProgress;
    public TextView mpTime;
    public TextView miniSpeed;
    /** Index into speedOptions; 1 selects 1.0f, the normal speed. */
    public int speedIndex = 1;
    /**
     * Ordered from slowest to fastest; speedIndex points into this array.
     */
    public final float[] speedOptions = {0.75f, 1.0f, 1.25f, 1.5f, 2.0f};
    /**
     * Built lazily by the first refreshMiniPlayer that finds media, then cancelled and dropped in
     * onDestroy.
     */
    public ObjectAnimator discAnimator;
    /** Set by the close button; a row tap clears it again. */
    public boolean miniBoxHidden = false;

    /** The audio courses as loaded into PlaybackQueue, and those of the selected category. */
    public List<Course> courses = Collections.emptyList();
    /**
     * Derived from courses by selectCategory. Row positions in QueueItem are indices into this
     * filtered list.
     */
    public List<Course> displayedCourses = Collections.emptyList();
    /**
     * "全部" matches every course in selectCategory, and its chip is the one drawn as active at
     * start.
     */
    public String selectedCategory = "全部";

    /** Registered with PlaybackQueue while the screen exists: redraws the list. */
    public final Runnable queueListener = new QueueScrollRunnable(this, 0);
    /** Every 500 ms: the mini player, and with it the playing row's bar. */
    public final Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            refreshMiniPlayer();
            // The ticker reposts itself, so the chain runs until onDestroy clears the handler.
            handler.postDelayed(this, 500);
        }
    };

    /** Same format as MainActivity.formatTime: "1:02:05", or "1:05" under an hour. */
    public static String formatTime(long ms) {
        // Delegates so both screens show times the same way. For example, 65000 ms becomes "1:05".
        return MainActivity.formatTime(ms);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_queue);

        tvCount = (TextView) findViewById(R.id.tvCount);
        categoryContainer = (LinearLayout) findViewById(R.id.layoutCategories);
        // Action 0 is the header's back button.
        findViewById(R.id.btnBack).setOnClickListener(new QueueControlClickListener(this, 0));

        adapter = new PlaylistAdapter(new PlaylistClickHandler(this));
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // updatePlaybackProgress looks the playing row's holder up through this field.
        adapter.recyclerView = recyclerView;

        miniBox = findViewById(R.id.miniBox);
        miniToggle = (ImageView) miniBox.findViewById(R.id.mpToggle);
        miniDisc = (ImageView) miniBox.findViewById(R.id.mpDisc);
        miniTitle = (TextView) miniBox.findViewById(R.id.mpTitle);
        miniProgress = (SeekBar) miniBox.findViewById(R.id.mpSeek);
        // refreshMiniPlayer writes the bar's progress as thousandths of the duration, so the
        // handler works on that scale.
        miniProgress.setOnSeekBarChangeListener(new SeekBarChangeHandler(this, 2));
        mpTime = (TextView) miniBox.findViewById(R.id.mpTime);
        miniSpeed = (TextView) miniBox.findViewById(R.id.mpSpeed);

        // Actions: 1 next, 2 stop and hide, 3 play/pause, 4 speed, 5 (default) previous.
        miniBox.findViewById(R.id.mpDiscBox).setOnClickListener(new QueueControlClickListener(this, 3));
        // The disc box and the toggle share action 3, so a tap on either one toggles playback.
        miniToggle.setOnClickListener(new QueueControlClickListener(this, 3));
        miniBox.findViewById(R.id.mpNext).setOnClickListener(new QueueControlClickListener(this, 1));
        miniBox.findViewById(R.id.mpClose).setOnClickListener(new QueueControlClickListener(this, 2));
        miniSpeed.setOnClickListener(new QueueControlClickListener(this, 4));
        miniBox.findViewById(R.id.mpPrev).setOnClickListener(new QueueControlClickListener(this, 5));

        // refreshMiniPlayer reads the playing state, media id and position from
        // MediaControllerHolder. The controller is therefore connected before the first tick is
        // posted.
        MediaControllerHolder.connect(this);
        // PlaybackQueue.listeners is static, so this same instance must be removed in onDestroy.
        // Otherwise the destroyed screen would stay referenced and keep redrawing.
        PlaybackQueue.listeners.add(queueListener);
        // Posted rather than run directly, so it runs after onCreate has returned and the views
        // are in place.
        handler.post(new QueueScrollRunnable(this, 5));
        // The first tick runs on the next pass of the main loop, and every 500 ms after that.
        handler.post(progressTicker);
        // Launched in lifecycleScope, so the load is cancelled if the activity is destroyed before
        // it finishes.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, (scope, continuation) -> QueueAudioLoaderKt.loadAudioCourses(this, continuation));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // A null token removes every callback and message, which stops the ticker and any pending
        // QueueScrollRunnable.
        handler.removeCallbacksAndMessages(null);
        PlaybackQueue.listeners.remove(queueListener);
        ObjectAnimator anim = discAnimator;
        // The animator may still be null if no media was ever shown.
        if (anim != null) anim.cancel();
        discAnimator = null;
    }

    /** One chip for "全部" and one per distinct category of the courses, in list order. */
    public final void renderCategories() {
        // Cleared first, so re-rendering after each selection does not append duplicate chips.
        categoryContainer.removeAllViews();
        ArrayList<String> categories = new ArrayList<>();
        categories.add("全部");
        for (Course c : courses) {
            // Blank categories get no chip, and contains keeps the first-seen order. For example,
            // categories "数学", "", "语文", "数学" give the chips 全部, 数学, 语文.
            if (!StringsKt.isBlank(c.getCat()) && !categories.contains(c.getCat())) categories.add(c.getCat());
        }
        for (String item : categories) {
            TextView tv = new TextView(this);
            tv.setText(item);
            tv.setTextSize(12.5f);
            // Padding is given in dp and converted here. At density 2.0, 15 dp becomes 30 px.
            tv.setPadding(dpToPx(15), dpToPx(7), dpToPx(15), dpToPx(7));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMarginEnd(dpToPx(8));
            tv.setLayoutParams(lp);
            boolean selected = item.equals(selectedCategory);
            tv.setBackgroundResource(selected ? R.drawable.bg_chip_active : R.drawable.bg_chip);
            tv.setTextColor(ContextCompat.getColor(this, selected ? R.color.chip_text_active : R.color.accent));
            // Each chip's lambda captures its own label, so a tap re-filters by that category.
            tv.setOnClickListener(v -> selectCategory(item));
            categoryContainer.addView(tv);
        }
    }

    public final void selectCategory(String category) {
        selectedCategory = category;
        ArrayList<Course> list = new ArrayList<>();
        for (Course c : courses) {
            // Any category other than "全部" needs an exact match. A course whose category is null
            // therefore only appears under "全部".
            if ("全部".equals(category) || category.equals(c.getCat())) list.add(c);
        }
        displayedCourses = list;
        // Chips are redrawn first so the highlight moves, then the rows are rebuilt from the new
        // displayedCourses.
        renderCategories();
        refreshCourseList();
    }

    public final void refreshCourseList() {
        // With nothing current, currentId stays null and no row is marked as playing unless a
        // course's id is also null.
        Course current = PlaybackQueue.currentCourse();
        String currentId = current != null ? current.getId() : null;
        ArrayList<QueueItem> items = new ArrayList<>();
        for (int i = 0; i < displayedCourses.size(); i++) {
            Course course = displayedCourses.get(i);
            // The index i is the position within the filtered list, not within PlaybackQueue.
            items.add(new QueueItem(i, course, Objects.equals(course.getId(), currentId)));
        }
        adapter.submitList(items);
        // The count is taken from the submitted rows, so it follows the category filter.
        tvCount.setText("共 " + items.size() + " 首");
    }

    /** As MainActivity.updateMiniPlayer, but hidden while miniBoxHidden is set. */
    public final void refreshMiniPlayer() {
        // The close flag wins even while media is loaded, so a stopped or playing track stays
        // hidden until a row tap clears the flag.
        if (miniBoxHidden) { miniBox.setVisibility(View.GONE); return; }
        boolean playing = MediaControllerHolder.isPlaying();
        String mediaId = MediaControllerHolder.currentMediaId;
        long dur = MediaControllerHolder.getDurationMs();
        long pos = MediaControllerHolder.getPositionMs();

        // Without a current media id there is nothing to show, so the box is hidden and the
        // animator is left alone.
        if (mediaId == null) { miniBox.setVisibility(View.GONE); return; }
        miniBox.setVisibility(View.VISIBLE);
        miniToggle.setImageResource(playing ? R.drawable.ic_pause : R.drawable.ic_play);

        // Created once: one full turn every 4000 ms, repeating without end, with a linear
        // interpolator so the speed stays constant.
        if (discAnimator == null) {
            ObjectAnimator anim = ObjectAnimator.ofFloat(miniDisc, "rotation", 0f, 360f);
            anim.setDuration(4000);
            anim.setRepeatCount(ValueAnimator.INFINITE);
            anim.setInterpolator(new LinearInterpolator());
            discAnimator = anim;
        }
        if (playing) {
            // Resuming a paused animator keeps the current angle; start is only used the first
            // time.
            if (discAnimator.isPaused()) discAnimator.resume();
            else if (!discAnimator.isStarted()) discAnimator.start();
        } else if (discAnimator.isStarted() && !discAnimator.isPaused()) {
            discAnimator.pause();
        }

        Course course = null;
        // The title is looked up in every loaded course, not only the displayed ones, so it is
        // still found when the category hides the playing course. Otherwise the fallback text is
        // shown.
        for (Course c : courses) {
            if (Objects.equals(c.getId(), mediaId)) { course = c; break; }
        }
        miniTitle.setText(course != null ? course.getTitle() : "音频播放中");

        // The guard avoids division by zero before the duration is known. For example, pos 65000
        // and dur 130000 give progress 500 and a row bar of 0.5.
        if (dur > 0) {
            miniProgress.setProgress((int) ((pos * 1000) / dur));
            mpTime.setText(formatTime(pos) + " / " + formatTime(dur));
            adapter.updatePlaybackProgress((float) pos / dur);
        }
    }

    public final int dpToPx(int dp) {
        // The cast truncates: 8 dp at density 2.75 gives 22 px.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }
}
