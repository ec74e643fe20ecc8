/*
 * Robolectric tests that drive the playlist screens. A playlist is created (a blank name creates
 * nothing), renamed through its menu, and filled from the course detail screen. After a restart
 * that re-reads prefs it is played from its detail screen, trimmed, cleared and deleted. Other
 * tests cover a stored playlist holding an unlisted id, removing a course ahead of the current one
 * in the queue, a failed load, immediate deletion from the third menu item and a blank rename. The
 * static helpers work dialogs and rows and move the shadow clock so that posted work runs.
 */
package top.brirotro.sp.nativeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import app.player.MediaControllerHolder;
import app.player.PlayMode;
import app.player.PlaybackQueue;
import app.utils.AppUtils;
import top.brirotro.sp.nativeapp.model.Course;
import top.brirotro.sp.nativeapp.ui.CourseDetailActivity;
import top.brirotro.sp.nativeapp.ui.PlaylistActivity;
import top.brirotro.sp.nativeapp.ui.PlaylistDetailActivity;

@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {
    @Test
    public void aNewUserBuildsPlaysTrimsAndDeletesAPlaylistThatSurvivesARestart() {
        TestSupport.server();
        TestSupport.bindAudioService();
        PlaybackQueue.mode = PlayMode.SINGLE_LOOP; // the 2 s tones repeat instead of moving on
        PlaylistActivity lists = Robolectric.buildActivity(PlaylistActivity.class).setup().get();
        lists.findViewById(R.id.btnNewPlaylist).performClick();
        button(DialogInterface.BUTTON_POSITIVE); // a blank name creates nothing
        // The shadow clock is moved so that any update the dialog posted has run before the count
        // is checked.
        TestSupport.advance(100);
        assertEquals(0, lists.adapter.getItemCount());
        lists.findViewById(R.id.btnNewPlaylist).performClick();
        input().setText("早读");
        button(DialogInterface.BUTTON_POSITIVE);
        // The name shows only after the ListAdapter has diffed, so the test polls until rowText
        // finds the first row.
        assertTrue(TestSupport.waitFor(() -> "早读".equals(rowText(lists, R.id.tvPlName))));

        row(lists, 0).findViewById(R.id.menuButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        input().setText("晨读");
        button(DialogInterface.BUTTON_POSITIVE);
        assertTrue(TestSupport.waitFor(() -> "晨读".equals(rowText(lists, R.id.tvPlName))));

        // Each call picks the first playlist offered, the only one here, so c102 and then c101 are
        // added to it.
        addFromDetailScreen("c102");
        addFromDetailScreen("c101");
        restart(); // the new screen reads prefs "playlists"
        PlaylistActivity again = Robolectric.buildActivity(PlaylistActivity.class).setup().get();
        assertTrue(TestSupport.waitFor(() -> "2 首".equals(rowText(again, R.id.tvPlCount))));
        row(again, 0).performClick();
        // The row's click only records an intent, which is then used to build the detail screen.
        PlaylistDetailActivity detail = Robolectric.buildActivity(PlaylistDetailActivity.class,
                shadowOf(again).getNextStartedActivity()).setup().get();
        assertTrue(TestSupport.waitFor(() -> "晨读（2）".equals(detail.tvTitle.getText().toString())
                && detail.adapter.getItemCount() == 2));
        // Courses keep the order in which they were added: c102, then c101.
        assertEquals(List.of("c102", "c101"), ids(detail.adapter.getCurrentList()));

        // Tapping a row's duration badge plays from that row and loads the whole playlist, in
        // order, as the queue.
        row(detail, 0).findViewById(R.id.durationBadge).performClick();
        assertTrue(play(() -> "c102".equals(MediaControllerHolder.currentMediaId) && MediaControllerHolder.isPlaying()));
        assertEquals(List.of("c102", "c101"), ids(PlaybackQueue.queue));

        // A long click on row 1 (c101) asks for confirmation; removing it also takes it out of the
        // playing queue.
        row(detail, 1).performLongClick();
        button(DialogInterface.BUTTON_POSITIVE); // 移除
        assertTrue(TestSupport.waitFor(() -> "晨读（1）".equals(detail.tvTitle.getText().toString())));
        assertEquals(List.of("c102"), ids(PlaybackQueue.queue));
        detail.findViewById(R.id.btnClear).performClick();
        button(DialogInterface.BUTTON_POSITIVE); // 清空
        assertTrue(TestSupport.waitFor(() -> "晨读（0）".equals(detail.tvTitle.getText().toString())));
        assertEquals(View.VISIBLE, detail.tvEmpty.getVisibility());

        row(again, 0).findViewById(R.id.menuButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        button(DialogInterface.BUTTON_POSITIVE); // 删除
        assertTrue(TestSupport.waitFor(() -> again.adapter.getItemCount() == 0));
        assertEquals("[]", AppUtils.prefs.getString("playlists", null));
    }

    @Test
    public void theDetailDropsUnknownIdsKeepsTheCurrentCourseWhenOneBeforeItGoesAndReportsAFailedLoad() {
        TestSupport.server();
        TestSupport.bindAudioService();
        // The stored playlist holds c105, which the server does not list.
        AppUtils.prefs.edit().putString("playlists", "[{\"id\":\"pl_1\",\"name\":\"晨读\",\"ids\":[\"c101\",\"c105\",\"c102\"]}]").commit();
        PlaylistDetailActivity detail = openDetail();
        assertTrue(TestSupport.waitFor(() -> "晨读（2）".equals(detail.tvTitle.getText().toString())
                && detail.adapter.getItemCount() == 2)); // c105 is offline
        row(detail, 0).performClick();
        assertEquals("c101", ((Course) shadowOf(detail).getNextStartedActivity().getSerializableExtra("course")).getId());
        // In this row the view with id playPauseIcon stars the course, which is checked in prefs.
        row(detail, 0).findViewById(R.id.playPauseIcon).performClick();
        assertTrue(AppUtils.loadFavorites().contains("c101"));

        row(detail, 1).performLongClick();
        // The neutral button plays from c102 and queues both shown courses in their listed order.
        button(DialogInterface.BUTTON_NEUTRAL); // 播放
        assertEquals(List.of("c101", "c102"), ids(PlaybackQueue.queue));
        row(detail, 0).performLongClick();
        button(DialogInterface.BUTTON_POSITIVE); // 移除 c101, before the current c102
        assertEquals(List.of("c102"), ids(PlaybackQueue.queue));
        // c102 stays the current course, although its index in the queue drops from 1 to 0.
        assertEquals("c102", PlaybackQueue.currentCourse().getId());
        // The stored ids keep c105 even though it is never shown; only c101 is removed.
        assertEquals(List.of("c105", "c102"), AppUtils.getPlaylistCourses("pl_1"));

        TestSupport.stopServer();
        PlaylistDetailActivity failed = openDetail();
        assertTrue(TestSupport.waitFor(() -> failed.tvEmpty.getText().toString().startsWith("加载失败："), 40000));
        failed.findViewById(R.id.btnBack).performClick();
        assertTrue(failed.isFinishing());
    }

    @Test
    public void theThirdMenuItemDeletesAtOnceAndABlankRenameKeepsTheName() {
        AppUtils.prefs.edit().putString("playlists", "[{\"id\":\"pl_1\",\"name\":\"A\",\"ids\":[]},"
                + "{\"id\":\"pl_2\",\"name\":\"B\",\"ids\":[]}]").commit();
        PlaylistActivity lists = Robolectric.buildActivity(PlaylistActivity.class).setup().get();
        row(lists, 0).findViewById(R.id.menuButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        assertTrue(TestSupport.waitFor(() -> lists.adapter.getItemCount() == 1 && "B".equals(rowText(lists, R.id.tvPlName))));

        row(lists, 0).findViewById(R.id.menuButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // A name made only of spaces counts as blank.
        input().setText("  ");
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals("B", AppUtils.loadPlaylists().get(0).name);
    }

    /** App.onCreate as a new process of the same install runs it. */
    static void restart() {
        App app = new App();
        // attachBaseContext is protected, so it is reached by reflection before onCreate.
        ReflectionHelpers.callInstanceMethod(ContextWrapper.class, app, "attachBaseContext",
                ClassParameter.from(Context.class, RuntimeEnvironment.getApplication()));
        app.onCreate();
    }

    static PlaylistDetailActivity openDetail() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaylistDetailActivity.class)
                .putExtra("pl_id", "pl_1").putExtra("pl_name", "晨读");
        return Robolectric.buildActivity(PlaylistDetailActivity.class, intent).setup().get();
    }

    static void addFromDetailScreen(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class);
        intent.putExtra("course", course(id));
        CourseDetailActivity a = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
        // This opens a list dialog of playlists, of which item 0 is the first.
        a.findViewById(R.id.btnAddPlaylist).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertEquals("已加入「晨读」", ShadowToast.getTextOfLatestToast());
    }

    static Course course(String id) {
        try {
            JSONArray all = new JSONObject(Files.readString(TestSupport.data.resolve("courses.json"))).getJSONArray("courses");
            // The loop has no bound: an id that is not in the file runs past the end, where
            // getJSONObject throws, and that exception is rethrown as a RuntimeException.
            for (int i = 0; ; i++) if (all.getJSONObject(i).getString("id").equals(id)) return Course.Companion.fromJson(all.getJSONObject(i));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static List<String> ids(List<Course> courses) {
        List<String> ids = new ArrayList<>();
        // This is the same as FavoritesTest.ids but typed for List<Course>, which fits
        // PlaybackQueue.queue and the adapter's list directly.
        for (Course c : courses) ids.add(c.getId());
        return ids;
    }

    /** Waits while the player works: its threads time their steps by the main looper's clock. */
    static boolean play(BooleanSupplier condition) {
        return TestSupport.waitFor(() -> {
            // 50 ms of shadow clock pass on each poll before the condition is checked again.
            TestSupport.advance(50);
            return condition.getAsBoolean();
        });
    }

    static EditText input() {
        // The EditText must be the first child of the latest dialog's custom panel; a dialog
        // without one has no such panel.
        return (EditText) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
    }

    static void button(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // 10 ms pass so that work posted by the click runs before the caller asserts.
        TestSupport.advance(10);
    }

    /** A row of either screen's list (both lists are R.id.rvList). */
    static View row(Activity a, int position) {
        // The clock moves first so that pending layout runs; a row that is still not laid out
        // gives a null holder here.
        TestSupport.advance(10);
        return ((RecyclerView) a.findViewById(R.id.rvList)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** A text of the first row, or null before it is on screen (ListAdapter diffs on a background thread). */
    static String rowText(PlaylistActivity a, int id) {
        // Returns null, not throwing, while the first row is missing, so it can be polled inside
        // waitFor.
        RecyclerView.ViewHolder h = ((RecyclerView) a.findViewById(R.id.rvList)).findViewHolderForAdapterPosition(0);
        return h == null ? null : ((TextView) h.itemView.findViewById(id)).getText().toString();
    }
}
