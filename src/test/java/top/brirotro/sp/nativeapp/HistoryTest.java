/*
 * Robolectric tests of play history. A course played and then left when the list screen closes is
 * recorded with a progress percentage, and the history screen lists such courses newest first. Its
 * rows open detail, share, playback and star, and Clear empties both the history and the positions
 * stored in prefs. Further tests show that a play at position 0 records nothing, that the store
 * keeps one entry per course up to 50, and how unlisted courses, a reload on return and a failed
 * load behave. playThenClose drives the MediaController while tick moves the shadow clock that the
 * player's thread waits on.
 */
package top.brirotro.sp.nativeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.media3.common.Player;
import androidx.media3.session.MediaController;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.cloud.sync.HistoryItem;
import app.course.playback.CourseViewHolder;
import app.player.MediaControllerHolder;
import app.utils.AppUtils;
import top.brirotro.sp.nativeapp.model.Course;
import top.brirotro.sp.nativeapp.player.AudioService;
import top.brirotro.sp.nativeapp.ui.CourseDetailActivity;
import top.brirotro.sp.nativeapp.ui.HistoryActivity;
import top.brirotro.sp.nativeapp.ui.MainActivity;
import top.brirotro.sp.nativeapp.ui.ShareActivity;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    AudioService service;

    /** Releases the media session, whose id stays registered in the process otherwise. */
    @After
    public void releaseSession() {
        if (service != null) service.onDestroy();
    }

    @Test
    public void coursesPlayedWhenTheListClosesShowNewestFirstAndClear() {
        TestSupport.server();
        service = TestSupport.bindAudioService();
        // c101 is played to 1000 ms and its screen is destroyed at once.
        playThenClose("c101", 1000).destroy();
        // The second screen stays alive long enough to tap its History button; it is destroyed
        // only after the started intent has been read.
        ActivityController<MainActivity> second = playThenClose("c102", 500);
        second.get().findViewById(R.id.btnHistory).performClick();
        Intent open = shadowOf(second.get()).getNextStartedActivity();
        second.destroy();

        HistoryActivity hist = Robolectric.buildActivity(HistoryActivity.class, open).setup().get();
        assertTrue(TestSupport.waitFor(() -> hist.adapter.getItemCount() == 2));
        // c102 was played last, so it comes first.
        assertEquals(List.of("c102", "c101"), FavoritesTest.ids(hist.adapter));
        RecyclerView rv = hist.findViewById(R.id.rvList);
        // Both test tones last 2 s, so 500 ms shows as 25% and, below, 1000 ms as 50%.
        assertEquals("25%", FavoritesTest.row(hist.adapter, rv, "c102").status.getText().toString());
        CourseViewHolder row = FavoritesTest.row(hist.adapter, rv, "c101");
        assertEquals("50%", row.status.getText().toString());
        row.rootView.performClick();
        Intent detail = shadowOf(hist).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("c101", ((Course) detail.getSerializableExtra("course")).getId());
        row.shareButton.performClick();
        assertEquals(ShareActivity.class.getName(), shadowOf(hist).getNextStartedActivity().getComponent().getClassName());
        row.audioButton.performClick();
        // Waiting on playWhenReady as well checks that the badge starts playback and does not only
        // load the item.
        assertTrue(TestSupport.waitFor(() -> "c101".equals(MediaControllerHolder.controller.getCurrentMediaItem().mediaId)
                && MediaControllerHolder.controller.getPlayWhenReady()));
        row.favButton.performClick();
        // The star is read straight from prefs right after the click.
        assertTrue(AppUtils.loadFavorites().contains("c101"));

        hist.findViewById(R.id.btnClear).performClick();
        assertEquals("已清空播放记录", ShadowToast.getTextOfLatestToast());
        // The star's reload may still be running: the load that ends last must not bring the rows back.
        assertTrue(TestSupport.waitFor(() -> FavoritesTest.loadsDone(hist)));
        assertTrue(hist.history.isEmpty());
        assertEquals(View.VISIBLE, hist.tvEmpty.getVisibility());
        assertTrue(TestSupport.waitFor(() -> hist.adapter.getItemCount() == 0));
        // Clear empties the stored history list and the positions map in prefs, not only the rows
        // on screen.
        assertEquals("[]", AppUtils.prefs.getString("history", null));
        assertEquals("{}", AppUtils.prefs.getString("positions", null));
    }

    /** Plays the course from its list row's badge, pauses it and seeks to the given position; returns the list screen. */
    static ActivityController<MainActivity> playThenClose(String id, long positionMs) {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        assertTrue(TestSupport.waitFor(() -> main.courseAdapter.getItemCount() > 0));
        FavoritesTest.row(main.courseAdapter, main.recyclerView, id).audioButton.performClick();
        assertTrue(TestSupport.waitFor(() -> MediaControllerHolder.controller != null
                && id.equals(MediaControllerHolder.controller.getCurrentMediaItem().mediaId)));
        MediaController mc = MediaControllerHolder.controller;
        // Playback is paused first so that the position stays at the seek target for the exact
        // equality check below.
        mc.pause();
        // The player only reaches READY while the shadow clock moves, which tick does on each
        // poll.
        assertTrue(TestSupport.waitFor(() -> tick() && mc.getPlaybackState() == Player.STATE_READY));
        mc.seekTo(positionMs);
        assertTrue(TestSupport.waitFor(() -> tick() && mc.getCurrentPosition() == positionMs));
        // Pausing and stopping the list screen is the close that records the course; the
        // controller is returned so that the caller can destroy the screen or keep using it.
        return c.pause().stop();
    }

    /** The player's thread waits on the shadow clock: each poll lets 10 ms of it pass. */
    static boolean tick() {
        TestSupport.advance(10);
        // Returns true every time, so it can lead an && condition without changing its result.
        return true;
    }

    @Test
    public void nothingIsRecordedWithoutAPositionAndTheStoreKeepsOneEntryPerCourse() {
        TestSupport.server();
        service = TestSupport.bindAudioService();
        playThenClose("c101", 0).destroy();
        // The default "[]" also covers a key that was never written.
        assertEquals("[]", AppUtils.prefs.getString("history", "[]"));

        // This writes 52 distinct ids, x0 to x51, which is two more than the store keeps.
        for (int i = 0; i < 52; i++) AppUtils.addToHistory("x" + i, "t", 1, 2);
        // Adding x30 again moves it to the front with its new title and does not add a second
        // entry.
        AppUtils.addToHistory("x30", "again", 5, 9);
        ArrayList<HistoryItem> items = AppUtils.loadHistory();
        // The oldest ids, x0 and x1, are dropped, so after the front entry the list runs from x51
        // down to x2, 50 in all.
        assertEquals(50, items.size());
        assertEquals("again", items.get(0).title);
        assertEquals("x51", items.get(1).id);
        assertEquals("x2", items.get(49).id);
    }

    @Test
    public void unlistedCoursesAreLeftOutAFailedLoadSaysSoAndBackCloses() {
        TestSupport.server();
        // c999 is not in the course list the server gives, so it is stored but never shown.
        AppUtils.addToHistory("c999", "gone", 1, 2);
        ActivityController<HistoryActivity> screen = Robolectric.buildActivity(HistoryActivity.class).setup();
        HistoryActivity hist = screen.get();
        assertTrue(TestSupport.waitFor(() -> hist.tvEmpty.getVisibility() == View.VISIBLE));
        assertEquals(0, hist.adapter.getItemCount());
        assertEquals("还没有播放记录", hist.tvEmpty.getText().toString());
        // A course played elsewhere shows on return, though the list was empty.
        AppUtils.addToHistory("c101", "数学入门：数与式", 1, 2);
        // The same instance is taken back through pause to resume, as when the user returns from
        // another screen.
        screen.pause().stop().restart().start().resume();
        assertTrue(TestSupport.waitFor(() -> FavoritesTest.ids(hist.adapter).equals(List.of("c101"))));

        TestSupport.stopServer();
        HistoryActivity offline = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // This wait is longer because the failure text appears only after the request to the
        // stopped server fails.
        assertTrue(TestSupport.waitFor(() -> offline.tvEmpty.getText().toString().startsWith("加载失败："), 40000));
        offline.findViewById(R.id.btnBack).performClick();
        assertTrue(offline.isFinishing());
    }
}
