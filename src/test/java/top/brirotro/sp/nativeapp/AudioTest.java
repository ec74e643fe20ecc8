/*
 * Robolectric tests that drive real playback. A test server supplies courses and short WAV files,
 * AudioService is bound, and the screens' controls are clicked while the shared MediaController is
 * polled. Each scenario starts from mainWithCourses or detail and uses run to step the looper
 * clock until the player reaches the expected state. It then checks toasts, icons and view texts.
 * The @After hook tears down the service each test binds, so sessions do not carry over between
 * tests.
 */
package top.brirotro.sp.nativeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.session.MediaController;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import app.cloud.sync.CoverImageLoader;
import app.player.MediaControllerHolder;
import app.player.PlaybackQueue;
import app.utils.AppUtils;
import top.brirotro.sp.nativeapp.model.Course;
import top.brirotro.sp.nativeapp.player.AudioService;
import top.brirotro.sp.nativeapp.ui.CourseDetailActivity;
import top.brirotro.sp.nativeapp.ui.MainActivity;
import top.brirotro.sp.nativeapp.ui.QueueActivity;

/**
 * Audio through AudioService's session and the shared MediaController. Robolectric's AudioTrack
 * takes the stand-in's 2 s WAVs as fast as they are written, so tracks end within milliseconds:
 * the tests pause before they look at the screens.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {
    /**
     * Raw view ids; each name says which control it finds, and the tests look those controls up by
     * them.
     */
    private static final int MODE_BUTTON = 2131362192, MINI_PREV = 2131362194, MINI_NEXT = 2131362193,
            MINI_CLOSE = 2131362189, DETAIL_AUDIO = 2131361901,
            DETAIL_PREV = 2131361877, DETAIL_QUEUE = 2131361878, DETAIL_TITLE = 2131362441;
    private AudioService service;

    /** Released here: the next test's resetAppState cannot unregister this player's noisy receiver. */
    @After
    public void releaseTheSession() {
        // The null check covers a test that failed before binding.
        if (service != null) service.onDestroy();
    }

    @Test
    public void listBadgePlaysTheCourseAndTheMiniPlayerControlsIt() throws Exception {
        MainActivity main = mainWithCourses();
        String base = TestSupport.server().baseUrl();
        // The cover loader's request has finished, and the cache holds both disc cover URLs joined
        // by a newline.
        assertTrue(TestSupport.waitFor(() -> !CoverImageLoader.requesting)); // disc covers: /api/site, kept
        assertEquals(base + "/img/disc1.png\n" + base + "/img/disc2.png",
                main.getSharedPreferences("sp_prefs", 0).getString("disc_covers_cache", null));
        // Row 0's badge starts course c101.
        badge(main, 0).performClick();

        MediaController c = MediaControllerHolder.controller;
        assertEquals("开始播放：数学入门：数与式…", ShadowToast.getTextOfLatestToast());
        assertEquals("c101", c.getCurrentMediaItem().mediaId);
        assertEquals(base + "/audio/c101.wav", c.getCurrentMediaItem().localConfiguration.uri.toString());
        run(c::isPlaying);
        // A 2000 ms duration shows the test server's WAV was fetched and parsed.
        assertEquals(2000, c.getDuration()); // the stand-in's 2 s WAV was fetched and read
        assertEquals(View.VISIBLE, main.miniBox.getVisibility());
        assertEquals(2131230996, icon(main.miniToggle));
        // The disc turns without end (Robolectric ends animators at their first frame).
        assertEquals(main.miniDisc, main.discAnimator.getTarget());
        assertEquals(ValueAnimator.INFINITE, shadowOf(main.discAnimator).getActualRepeatCount());

        main.miniToggle.performClick();
        run(() -> !c.isPlaying());
        // The 600 ms advance is longer than the 500 ms ticker, so the mini player has refreshed at
        // least once.
        TestSupport.advance(600);
        assertEquals(course(MediaControllerHolder.currentMediaId).getTitle(), main.miniTitle.getText().toString());
        assertEquals(2131230998, icon(main.miniToggle));
        // Position over duration (Robolectric's audio may run a little past the 2 s mark).
        assertTrue(main.miniTime.getText().toString().matches("0:0\\d / 0:02"));

        // Half of the 0–1000 bar previews 1000 ms of the 2000 ms track before release; the release
        // on the next step seeks there.
        drag(main.miniProgress, 500);
        assertEquals("0:01 / 0:02", main.miniTime.getText().toString());
        shadowOf(main.miniProgress).getOnSeekBarChangeListener().onStopTrackingTouch(main.miniProgress);
        run(() -> c.getCurrentPosition() == 1000);

        // One click moves from 1.0 to 1.25. Three more go to 1.5, then 2.0, then wrap to 0.75.
        main.miniSpeed.performClick();
        assertEquals("1.25x", main.miniSpeed.getText().toString());
        for (int i = 0; i < 3; i++) main.miniSpeed.performClick();
        assertEquals("0.75x", main.miniSpeed.getText().toString());
        run(() -> c.getPlaybackParameters().speed == 0.75f);

        // Playback is resumed first, so closing is checked from the playing state.
        main.miniToggle.performClick();
        assertTrue(c.getPlayWhenReady());
        main.findViewById(MINI_CLOSE).performClick();
        // Close stops the player; after a tick the box is hidden, the media id is cleared and the
        // animator is dropped.
        run(() -> c.getPlaybackState() == Player.STATE_IDLE);
        TestSupport.advance(600);
        assertEquals(View.GONE, main.miniBox.getVisibility());
        assertNull(MediaControllerHolder.currentMediaId);
        assertNull(main.discAnimator);
    }

    @Test
    public void detailAudioButtonPlaysInThePanelResumesTheSavedPositionAndOpensTheQueue() throws Exception {
        TestSupport.server();
        service = TestSupport.bindAudioService();
        // Saves a position of 65 s for c101.
        AppUtils.prefs.edit().putString("positions", "{\"c101\":65000}").commit();
        CourseDetailActivity d = detail("c102");
        // Waits until the detail screen has loaded its playlist.
        assertTrue(TestSupport.waitFor(() -> !((List<?>) d.playlist).isEmpty()));

        d.findViewById(DETAIL_AUDIO).performClick();
        assertEquals(View.VISIBLE, d.audioBox.getVisibility());
        assertEquals("数学进阶：函数与图像", d.auTitle.getText().toString());
        // From c102, the first previous goes to c101; the second finds no earlier course.
        d.findViewById(DETAIL_PREV).performClick();
        assertEquals("上一首：数学入门：数与式…", ShadowToast.getTextOfLatestToast());
        assertEquals("数学入门：数与式", d.auTitle.getText().toString());
        d.findViewById(DETAIL_PREV).performClick();
        assertEquals("已经是第一首", ShadowToast.getTextOfLatestToast());

        run(MediaControllerHolder::isPlaying); // connected on the first play, 500 ms later
        MediaController c = MediaControllerHolder.controller;
        // Four items, because only courses with audio are queued.
        assertEquals(4, c.getMediaItemCount()); // the screen's audio courses: c104 has none
        d.auToggle.performClick();
        run(() -> !c.isPlaying());
        List<Integer> seeks = new ArrayList<>();
        // Records seek discontinuities to show the saved position was applied.
        c.addListener(new Player.Listener() {
            @Override
            public void onPositionDiscontinuity(Player.PositionInfo o, Player.PositionInfo n, int reason) {
                if (reason == Player.DISCONTINUITY_REASON_SEEK) seeks.add(reason);
            }
        });
        // Gives the resume step time to run; 65000 ms is shown as 1:05.
        TestSupport.advance(1200);
        assertEquals("⏩ 续播 1:05", ShadowToast.getTextOfLatestToast()); // c101's saved 65 s
        run(() -> !seeks.isEmpty());
        assertEquals(2131230998, icon(d.auToggle));
        // Release at 500 seeks to 1000 ms.
        drag(d.auSeek, 500).onStopTrackingTouch(d.auSeek);
        run(() -> c.getCurrentPosition() == 1000);
        TestSupport.advance(600);
        assertEquals("0:01 / 0:02", d.auTime.getText().toString());
        // This drag is never released, so the panel's ticker must leave the preview in place.
        drag(d.auSeek, 0);
        TestSupport.advance(600); // the panel's ticker keeps the drag's preview
        assertEquals("0:00 / 0:02", d.auTime.getText().toString());

        d.auSpeed.performClick();
        assertEquals("1.25x", d.auSpeed.getText().toString());
        run(() -> c.getPlaybackParameters().speed == 1.25f);

        // The queue button starts QueueActivity.
        d.findViewById(DETAIL_QUEUE).performClick();
        assertEquals(QueueActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());

        // A course without audio plays nothing.
        CourseDetailActivity none = detail("c104");
        none.findViewById(DETAIL_AUDIO).performClick();
        assertEquals("该课程暂无音频", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, none.audioBox.getVisibility());
    }

    @Test
    public void playModeCyclesListShuffleSingleAndSurvivesARestart() {
        MainActivity main = mainWithCourses();
        View mode = main.findViewById(MODE_BUTTON);
        MediaController c = MediaControllerHolder.controller;

        // The mode cycles from list to shuffle to single-track repeat.
        mode.performClick();
        assertEquals("随机播放", ShadowToast.getTextOfLatestToast());
        assertEquals(2131231007, icon(mode));
        run(c::getShuffleModeEnabled);
        mode.performClick();
        assertEquals("单曲循环", ShadowToast.getTextOfLatestToast());
        assertEquals(2131230986, icon(mode));
        run(() -> !c.getShuffleModeEnabled() && c.getRepeatMode() == Player.REPEAT_MODE_ONE);

        // A fresh App with the same base context re-runs onCreate, which acts like a restart. The
        // mode surviving it shows it was persisted. One more click returns to list repeat, closing
        // the cycle.
        App app = new App(); // a new process of the same install
        ReflectionHelpers.callInstanceMethod(ContextWrapper.class, app, "attachBaseContext",
                ClassParameter.from(Context.class, RuntimeEnvironment.getApplication()));
        app.onCreate();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(2131230986, icon(again.findViewById(MODE_BUTTON)));
        again.findViewById(MODE_BUTTON).performClick();
        assertEquals("列表循环", ShadowToast.getTextOfLatestToast());
        assertEquals(2131230985, icon(again.findViewById(MODE_BUTTON)));
    }

    @Test
    public void nextAndPreviousStopAtTheEndsAndSkipCoursesWithoutAudio() {
        MainActivity main = mainWithCourses();
        MediaController c = MediaControllerHolder.controller;

        // Row 3 is c104, whose badge is hidden because it has no audio.
        assertEquals(View.GONE, badge(main, 3).getVisibility()); // c104 has no audio

        // Row 4 is c106. Next stops at the end, and previous goes to c103, skipping c104.
        badge(main, 4).performClick(); // c106, the last one
        main.findViewById(MINI_NEXT).performClick();
        assertEquals("已经是最后一首", ShadowToast.getTextOfLatestToast());
        main.findViewById(MINI_PREV).performClick();
        assertEquals("c103", PlaybackQueue.currentCourse().getId());
        assertEquals("c103", c.getCurrentMediaItem().mediaId);

        // From the first course, previous stays on c101.
        badge(main, 0).performClick();
        main.findViewById(MINI_PREV).performClick();
        assertEquals("已经是第一首", ShadowToast.getTextOfLatestToast());
        assertEquals("c101", PlaybackQueue.currentCourse().getId());
    }

    @Test
    public void trackEndMovesTheQueueTheMiniPlayerAndTheDetailScreenOn() throws Exception {
        MainActivity main = mainWithCourses();
        AppUtils.prefs.edit().putString("positions", "{\"c101\":5000}").commit();
        CourseDetailActivity d = detail("c101");
        assertTrue(TestSupport.waitFor(() -> !((List<?>) d.playlist).isEmpty()));
        MediaController c = MediaControllerHolder.controller;
        List<String> exo = new ArrayList<>();
        // Listens on the service's player. Pausing at the second transition, c101's automatic end
        // into c102, keeps later tracks from ending too.
        service.player.addListener(new Player.Listener() {
            @Override
            public void onMediaItemTransition(MediaItem item, int reason) {
                exo.add(item.mediaId + "/" + reason);
                if (exo.size() == 2) service.player.pause();
            }
        });
        d.findViewById(DETAIL_AUDIO).performClick();
        // Waits for both transitions and for the pause to reach the controller.
        run(() -> exo.size() > 1 && !c.getPlayWhenReady());
        // Lets the screens' tickers catch up with the new track.
        TestSupport.advance(1300);

        assertEquals("c102/" + Player.MEDIA_ITEM_TRANSITION_REASON_AUTO, exo.get(1)); // c101 ended
        // The controller, the holder, the queue, the detail screen and the mini player must all
        // agree on the new course.
        String now = c.getCurrentMediaItem().mediaId;
        assertNotEquals("c101", now);
        assertEquals(now, MediaControllerHolder.currentMediaId);
        assertEquals(now, PlaybackQueue.currentCourse().getId());
        assertEquals(now, d.course.getId());
        String title = course(now).getTitle();
        assertEquals(title, ((TextView) d.findViewById(DETAIL_TITLE)).getText().toString());
        assertEquals(title, d.auTitle.getText().toString());
        assertEquals(title, main.miniTitle.getText().toString());
        assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("⏩")); // 5 s: no resume
    }

    // ---- helpers ----

    /** Runs the looper clock on in 10 ms steps, letting the player's threads work, until cond holds. */
    private static void run(BooleanSupplier cond) {
        // The condition is checked before each advance, so one that already holds costs no clock
        // time.
        assertTrue(TestSupport.waitFor(() -> {
            if (cond.getAsBoolean()) return true;
            TestSupport.advance(10);
            return cond.getAsBoolean();
        }));
    }

    /** The course list, loaded from the stand-in, with the controller connected to AudioService. */
    private MainActivity mainWithCourses() {
        // The server must exist before AudioService is bound.
        TestSupport.server();
        service = TestSupport.bindAudioService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for all five rows and for the controller to connect.
        assertTrue(TestSupport.waitFor(() -> main.recyclerView.getAdapter().getItemCount() == 5
                && MediaControllerHolder.controller != null));
        TestSupport.advance(1000); // the screen's player listener is added 800 ms after start
        // Measuring and laying out the list, 5000 px tall, binds all five rows so
        // findViewHolderForAdapterPosition finds them.
        main.recyclerView.measure(0, 0);
        main.recyclerView.layout(0, 0, 1080, 5000);
        return main;
    }

    /** A drag of the bar's thumb to progress (of 1000), not yet released. */
    private static SeekBar.OnSeekBarChangeListener drag(SeekBar bar, int progress) {
        // Starts tracking, sets the progress and reports it as a user change, but never stops
        // tracking; the caller may release through the returned listener.
        SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
        l.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        l.onProgressChanged(bar, progress, true);
        return l;
    }

    private static View badge(MainActivity main, int row) {
        // Needs the row to be laid out, which mainWithCourses ensures.
        return main.recyclerView.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.durationBadge);
    }

    private static CourseDetailActivity detail(String id) throws Exception {
        // Starts the detail screen with the course built from the test data as its "course" extra.
        return Robolectric.buildActivity(CourseDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CourseDetailActivity.class).putExtra("course", course(id))).setup().get();
    }

    private static Course course(String id) throws Exception {
        // Scans courses.json for the id. An id that is absent runs past the end, where
        // getJSONObject throws.
        JSONArray all = new JSONObject(Files.readString(TestSupport.data.resolve("courses.json"))).getJSONArray("courses");
        int i = 0;
        while (!all.getJSONObject(i).getString("id").equals(id)) i++;
        return Course.Companion.fromJson(all.getJSONObject(i));
    }

    private static int icon(View v) {
        // Robolectric's shadow reports the resource the drawable was created from, which is
        // compared with raw ids.
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }
}
