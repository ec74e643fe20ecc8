/*
 * Drives the play-queue screen against the stub server's course file, which three of the tests
 * rewrite first. The tests check which audio courses it lists, how the playing row is marked, and
 * that category chips filter the list. They also check that tapping a row or a mini-player button
 * reaches the media controller, and that a failed or empty load is reported. A course appears in
 * the queue only when it has audio and is not offline, so the six stock courses give four rows.
 */
package top.brirotro.sp.nativeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.player.MediaControllerHolder;
import app.player.PlayMode;
import app.player.PlaybackQueue;
import top.brirotro.sp.nativeapp.model.Course;
import top.brirotro.sp.nativeapp.ui.QueueActivity;

@RunWith(RobolectricTestRunner.class)
public class QueueTest {
    /** The next test (of any class) needs the stand-in's own data. */
    @After
    public void freshData() {
        // stopServer also clears TestSupport.data, so the next server() call copies the stock data
        // into a new folder and drops this test's edits.
        TestSupport.stopServer();
    }

    @Test
    public void theQueueListsAudioCoursesByCategoryMarksThePlayingOneAndPlaysATappedRow() throws Exception {
        // server() must run before TestSupport.data is read, because it is what creates and fills
        // the data folder.
        TestSupport.server();
        // 12 more audio courses (c201…c212), so the list is longer than the screen.
        Path file = TestSupport.data.resolve("courses.json");
        JSONObject data = new JSONObject(Files.readString(file));
        JSONArray courses = data.getJSONArray("courses");
        // Each copy is taken from entry 5 through a string round trip, so every appended object is
        // separate. With the six stock entries the file grows to 18, at indexes 0 to 17.
        for (int i = 201; i <= 212; i++) courses.put(new JSONObject(courses.getJSONObject(5).toString()).put("id", "c" + i));
        Files.writeString(file, data.toString());
        TestSupport.bindAudioService();
        PlaybackQueue.mode = PlayMode.SINGLE_LOOP; // the 2 s tones repeat instead of moving on
        // Entry 17 is the last copy, c212. Queuing it as current is what the screen should mark
        // and scroll to.
        PlaybackQueue.setQueue(List.of(Course.Companion.fromJson(courses.getJSONObject(17))), "c212");

        QueueActivity q = Robolectric.buildActivity(QueueActivity.class).setup().get();
        // The count of 16 is 18 entries minus c104 and c105. The wait covers the load on
        // background threads.
        assertTrue(TestSupport.waitFor(() -> q.adapter.getItemCount() == 16)); // c104 has no audio, c105 is offline
        assertEquals("共 16 首", q.tvCount.getText().toString());
        TestSupport.advance(300); // the scroll is posted 200 ms after the load
        // c212 is the last of the 16 rows, at position 15, so it is only on screen if the delayed
        // scroll ran.
        assertEquals("▶", index(q, 15)); // the playing course, scrolled to
        // index() returns null for a row with no view holder, which shows that the top row was
        // scrolled away.
        assertNull(index(q, 0));

        // Child 0 is the 全部 chip. Child 2 is the first subject chip here.
        assertEquals("语文", ((TextView) q.categoryContainer.getChildAt(2)).getText().toString());
        q.categoryContainer.getChildAt(2).performClick();
        // Of the 语文 courses, c104 has no audio, which leaves only c103.
        assertTrue(TestSupport.waitFor(() -> q.adapter.getItemCount() == 1));
        assertEquals("c103", q.displayedCourses.get(0).getId());
        q.categoryContainer.getChildAt(0).performClick(); // 全部
        assertTrue(TestSupport.waitFor(() -> q.adapter.getItemCount() == 16));

        // The row must have a view holder before it can be clicked, so the list is scrolled to it
        // and the looper is advanced to lay it out.
        q.recyclerView.scrollToPosition(1);
        TestSupport.advance(10);
        q.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        // play() advances the looper clock on each poll, because the player's steps would not run
        // otherwise.
        assertTrue(play(() -> "c102".equals(MediaControllerHolder.currentMediaId) && MediaControllerHolder.isPlaying()));
        assertTrue(TestSupport.waitFor(() -> "▶".equals(index(q, 1))));
        assertEquals(View.VISIBLE, q.miniBox.getVisibility());
        assertEquals("数学进阶：函数与图像", q.miniTitle.getText().toString());
        // The 600 ms lets the periodic progress update reach the row's bar.
        TestSupport.advance(600);
        ProgressBar bar = q.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.pbProgress);
        assertTrue(bar.getProgress() > 0);
    }

    @Test
    public void theScreenControlsStepPauseAndStopAsTheMiniPlayerDoes() {
        // With the stock data the queue holds four rows, c101, c102, c103 and c106.
        TestSupport.server();
        TestSupport.bindAudioService();
        PlaybackQueue.mode = PlayMode.SINGLE_LOOP;
        QueueActivity q = Robolectric.buildActivity(QueueActivity.class).setup().get();
        // The clicks below go through MediaControllerHolder.controller, so the wait also needs it
        // to be connected.
        assertTrue(TestSupport.waitFor(() -> q.adapter.getItemCount() == 4 && MediaControllerHolder.controller != null));
        TestSupport.advance(10);
        q.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(play(() -> "c101".equals(MediaControllerHolder.currentMediaId) && MediaControllerHolder.isPlaying()));

        q.findViewById(R.id.mpPrev).performClick();
        // Going back from the first row plays nothing and only shows a toast.
        assertEquals("已经是第一首", ShadowToast.getTextOfLatestToast());
        q.findViewById(R.id.mpNext).performClick();
        assertTrue(play(() -> "c102".equals(MediaControllerHolder.currentMediaId) && MediaControllerHolder.isPlaying()));
        assertTrue(TestSupport.waitFor(() -> "▶".equals(index(q, 1))));
        q.findViewById(R.id.mpPrev).performClick();
        assertTrue(play(() -> "c101".equals(MediaControllerHolder.currentMediaId) && MediaControllerHolder.isPlaying()));

        q.findViewById(R.id.mpToggle).performClick();
        assertTrue(play(() -> !MediaControllerHolder.isPlaying()));
        // One tap moves the speed from its starting value to 1.25x, on both the label and the
        // controller.
        q.findViewById(R.id.mpSpeed).performClick();
        assertEquals("1.25x", q.miniSpeed.getText().toString());
        assertEquals(1.25f, MediaControllerHolder.controller.getPlaybackParameters().speed, 0f);
        q.findViewById(R.id.mpClose).performClick();
        assertNull(MediaControllerHolder.currentMediaId);
        // The mini box is hidden only after a delay, so the clock is advanced before its
        // visibility is checked.
        TestSupport.advance(600);
        assertEquals(View.GONE, q.miniBox.getVisibility());
        q.findViewById(R.id.btnBack).performClick();
        assertTrue(q.isFinishing());
    }

    @Test
    public void withNoAudioCoursesOrAFailedLoadTheScreenSaysSo() throws Exception {
        TestSupport.server();
        TestSupport.bindAudioService();
        // Only c104 (no audio) and c105 (offline) are left.
        Path file = TestSupport.data.resolve("courses.json");
        JSONArray all = new JSONObject(Files.readString(file)).getJSONArray("courses");
        // Entries 3 and 4 are c104 and c105, so no course qualifies for the queue.
        Files.writeString(file, new JSONObject().put("courses", new JSONArray().put(all.get(3)).put(all.get(4))).toString());
        QueueActivity empty = Robolectric.buildActivity(QueueActivity.class).setup().get();
        assertTrue(TestSupport.waitFor(() -> "暂无音频课程".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("共 0 首", empty.tvCount.getText().toString());

        TestSupport.stopServer();
        // With the server stopped, every request fails.
        QueueActivity failed = Robolectric.buildActivity(QueueActivity.class).setup().get();
        // The failing load gets a 40 s budget instead of the default 10 s, because it takes longer
        // to give up.
        assertTrue(TestSupport.waitFor(() -> "加载失败".equals(failed.tvCount.getText().toString()), 40000));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("加载失败："));
        assertFalse(failed.adapter.getItemCount() > 0);
    }

    @Test
    public void aRecycledRowForACourseWithoutACoverDropsTheLastPicture() throws Exception {
        TestSupport.server();
        TestSupport.bindAudioService();
        Path file = TestSupport.data.resolve("courses.json");
        JSONObject data = new JSONObject(Files.readString(file));
        // Entry 1 is c102. Its blank cover means its row must show no picture.
        data.getJSONArray("courses").getJSONObject(1).put("cover", "");
        Files.writeString(file, data.toString());
        QueueActivity q = Robolectric.buildActivity(QueueActivity.class).setup().get();
        assertTrue(TestSupport.waitFor(() -> q.adapter.getItemCount() == 4));
        TestSupport.advance(10);
        var holder = q.recyclerView.findViewHolderForAdapterPosition(0);
        ImageView cover = holder.itemView.findViewById(R.id.ivCover);
        // Row 0 (c101) keeps its cover, so this waits until a bitmap has loaded into the view.
        assertTrue(TestSupport.waitFor(() -> cover.getDrawable() instanceof BitmapDrawable));
        // Rebinding the same holder to position 1 models a recycled row. The c101 bitmap must not
        // stay behind.
        q.adapter.bindViewHolder(holder, 1);
        TestSupport.advance(100);
        assertNull(cover.getDrawable());
    }

    /** Waits while the player works: its threads time their steps by the main looper's clock. */
    static boolean play(java.util.function.BooleanSupplier condition) {
        return TestSupport.waitFor(() -> {
            TestSupport.advance(50);
            return condition.getAsBoolean();
        });
    }

    /** The number column of a row on screen ("▶" on the playing one), or null when it is off screen. */
    static String index(QueueActivity q, int position) {
        var holder = q.recyclerView.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.tvIndex)).getText().toString();
    }
}
