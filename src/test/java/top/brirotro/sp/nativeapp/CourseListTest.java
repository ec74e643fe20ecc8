/*
 * Runs the main list screen against the test server. It covers rows and category chips after a
 * load, the error box and retry while the server is down, and the empty state with pull to
 * refresh. It also covers the quiet reload on resume and a failed refresh over existing rows. The
 * qualifier gives a screen tall enough that rows up to position 4 are read without scrolling.
 * Static helpers open the screen, simulate a swipe, and read rows, stars, ids and chip labels;
 * controller is kept static so a test can pause and resume the screen it opened.
 */
package top.brirotro.sp.nativeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.course.playback.CourseAdapter;
import app.course.playback.CourseViewHolder;
import app.utils.AppUtils;
import top.brirotro.sp.nativeapp.model.Course;
import top.brirotro.sp.nativeapp.player.AudioService;
import top.brirotro.sp.nativeapp.ui.MainActivity;

/** The course list screen against the stand-in: load, rows, chips, error, empty, pull to refresh. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class CourseListTest {
    /** media3 allows one session id per process, so each test's service releases its session. */
    static AudioService service;
    /**
     * Set by open, so a test can drive the lifecycle of the last screen it opened.
     */
    static ActivityController<MainActivity> controller;

    /** Each test starts from a fresh copy of the stand-in's data (tests edit the course file). */
    @Before
    public void freshData() {
        // A test that calls server() after this gets fresh data; one that does not starts with no
        // server at all.
        TestSupport.stopServer();
    }

    @After
    public void releaseTheSession() {
        if (service != null) service.onDestroy();
        service = null;
    }

    @Test
    public void theListShowsEveryOnlineCourseWithItsRowAndTheCategoryChips() {
        TestSupport.server();
        // c101 has a position of 30000 out of 120000 ms, and c102 is a favorite.
        AppUtils.prefs.edit().putString("favorites", "[\"c102\"]").putString("positions", "{\"c101\":30000}")
                .putString("history", "[{\"id\":\"c101\",\"title\":\"t\",\"pos\":30000,\"dur\":120000,\"at\":1}]").commit();
        MainActivity main = start();

        // Five online courses in id order; c105 is not among them.
        assertEquals(List.of("c101", "c102", "c103", "c104", "c106"), ids(main));
        CourseViewHolder r0 = row(main, 0);
        assertEquals("数学入门：数与式", r0.title.getText().toString());
        assertEquals("张老师 · 数学 · 2024-03-01 19:30", r0.subtitle.getText().toString());
        assertEquals(View.VISIBLE, r0.container.getVisibility());
        // Progress runs on a scale of 1000: 30000 / 120000 is 25%, which gives 250, and the status
        // text shows 25%.
        assertEquals(250, r0.progress.getProgress());
        assertEquals("25%", r0.status.getText().toString());
        assertEquals(R.drawable.ic_star_border, star(r0));
        assertEquals(R.drawable.ic_star, star(row(main, 1)));
        // c102 has no saved position, so its progress container is hidden.
        assertEquals(View.GONE, row(main, 1).container.getVisibility());
        assertEquals(View.VISIBLE, row(main, 2).audioButton.getVisibility());
        // Row 3, c104, has no audio, so its audio button is hidden.
        assertEquals(View.GONE, row(main, 3).audioButton.getVisibility());
        assertTrue(TestSupport.waitFor(() -> row(main, 4).cover.getDrawable() instanceof BitmapDrawable));
        // The all chip comes first, followed by one chip per distinct category.
        assertEquals(List.of("全部", "数学", "语文"), chips(main));
        assertEquals(View.GONE, main.loadingBox.getVisibility());
        assertEquals(View.GONE, main.emptyView.getVisibility());
        assertEquals(View.GONE, main.errorBox.getVisibility());
    }

    @Test
    public void withTheServerDownTheErrorBoxShowsAndRetryLoadsOnceItIsBack() {
        MainActivity main = open();
        // Allows up to 40000 ms because failing takes more than one request, as the error text
        // shows.
        assertTrue(TestSupport.waitFor(() -> main.errorBox.getVisibility() == View.VISIBLE, 40000));
        assertEquals("加载失败：双域名均请求失败: /api/courses", main.tvError.getText().toString());
        assertEquals(View.GONE, main.loadingBox.getVisibility());
        assertEquals(View.GONE, main.emptyView.getVisibility());

        TestSupport.server();
        main.findViewById(R.id.btnRetry).performClick();
        // Retry shows the loading box and hides the error at once, before the load finishes.
        assertEquals(View.VISIBLE, main.loadingBox.getVisibility());
        assertEquals(View.GONE, main.errorBox.getVisibility());
        assertTrue(TestSupport.waitFor(() -> main.courseAdapter.getItemCount() == 5));
        assertEquals(View.GONE, main.loadingBox.getVisibility());
        assertEquals(List.of("全部", "数学", "语文"), chips(main));
    }

    @Test
    public void anEmptyCourseFileShowsTheEmptyTextAndPullToRefreshReloads() throws Exception {
        TestSupport.server();
        // Keeps the full file so it can be restored. The server reads the file on each request, so
        // edits take effect on the next load.
        String full = Files.readString(TestSupport.data.resolve("courses.json"));
        Files.writeString(TestSupport.data.resolve("courses.json"), "{\"courses\":[]}");
        MainActivity main = open();
        assertTrue(TestSupport.waitFor(() -> main.emptyView.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, main.loadingBox.getVisibility());
        // With no courses, only the all chip remains.
        assertEquals(List.of("全部"), chips(main));

        Files.writeString(TestSupport.data.resolve("courses.json"), full);
        SwipeRefreshLayout swipe = main.swipeRefresh;
        pull(swipe);
        assertTrue(TestSupport.waitFor(() -> main.courseAdapter.getItemCount() == 5 && !swipe.isRefreshing()));
        assertEquals(View.GONE, main.emptyView.getVisibility());

        // Back on the screen more than 30 s after the last load, it reloads quietly.
        Files.writeString(TestSupport.data.resolve("courses.json"), full.replace("数学入门", "代数入门"));
        // Moving lastUpdate back 31000 ms avoids waiting; the pause and resume that follow trigger
        // the age check.
        main.getViewModel().lastUpdate -= 31000;
        controller.pause().resume();
        assertTrue(TestSupport.waitFor(() -> row(main, 0).title.getText().toString().startsWith("代数入门")));
        // The reload runs quietly, without showing the loading box.
        assertEquals(View.GONE, main.loadingBox.getVisibility());

        // A failed refresh over rows keeps them and says so in a toast instead of the error box.
        TestSupport.stopServer();
        pull(swipe);
        assertTrue(TestSupport.waitFor(() -> !swipe.isRefreshing(), 40000));
        assertEquals("刷新失败：双域名均请求失败: /api/courses", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.errorBox.getVisibility());
        // The rows from the last good load are kept.
        assertEquals(5, main.courseAdapter.getItemCount());
    }

    static MainActivity start() {
        MainActivity main = open();
        assertTrue(TestSupport.waitFor(() -> main.courseAdapter.getItemCount() > 0));
        return main;
    }

    /** The main screen as the splash opens it, with today's update check already done. */
    static MainActivity open() {
        // Written before the activity is built, so the screen finds the timestamp when it starts.
        AppUtils.prefs.edit().putLong("last_update_check", System.currentTimeMillis()).commit();
        // Bound before setup. releaseTheSession destroys it after the test.
        service = TestSupport.bindAudioService();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /** What a swipe does: the spinner starts and the layout calls its refresh listener. */
    static void pull(SwipeRefreshLayout swipe) {
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
    }

    static CourseViewHolder row(MainActivity main, int position) {
        // Lets 20 ms of looper time pass so pending layout and binds run first; the holder is null
        // for a row not laid out.
        TestSupport.advance(20);
        return (CourseViewHolder) main.recyclerView.findViewHolderForAdapterPosition(position);
    }

    static int star(CourseViewHolder row) {
        // getCreatedFromResId returns the drawable's resource id, so rows can be compared with
        // ic_star and ic_star_border.
        return shadowOf(row.favButton.getDrawable()).getCreatedFromResId();
    }

    static List<String> ids(MainActivity main) {
        List<String> ids = new ArrayList<>();
        // getCurrentList is read as raw objects here, hence the cast for each item.
        for (Object c : ((CourseAdapter) main.courseAdapter).getCurrentList()) ids.add(((Course) c).getId());
        return ids;
    }

    static List<String> chips(MainActivity main) {
        LinearLayout box = main.categoryContainer;
        List<String> labels = new ArrayList<>();
        // Every child of the container is expected to be a TextView chip.
        for (int i = 0; i < box.getChildCount(); i++) labels.add(((TextView) box.getChildAt(i)).getText().toString());
        return labels;
    }
}
