/*
 * Exercises the course detail screen: opening it from the main list, the info and related courses
 * it shows, switching course from a related row, the share and back buttons, adding to playlists,
 * and closing when no course is given. It also provides the static helpers that the cache test
 * reuses. open builds the screen from a course read directly from the server's data file, course
 * finds that course, and find, ids and text read views. The static service field and tearDown are
 * shared, so any test that binds the audio service has it released and the server stopped
 * afterwards.
 */
package top.brirotro.sp.nativeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.course.playback.CourseAdapter;
import app.utils.AppUtils;
import top.brirotro.sp.nativeapp.model.Course;
import top.brirotro.sp.nativeapp.player.AudioService;
import top.brirotro.sp.nativeapp.ui.CourseDetailActivity;
import top.brirotro.sp.nativeapp.ui.MainActivity;
import top.brirotro.sp.nativeapp.ui.ShareActivity;

@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest {
    /** The bound audio service: released in the test that bound it (media3 allows one session per id in a run). */
    static AudioService service;

    /** Each test ends its media session and starts with a fresh stand-in (its play counts and data). */
    @After
    public void tearDown() {
        if (service != null) service.onDestroy();
        // Clearing the field stops a later teardown from destroying the same service a second
        // time.
        service = null;
        // Stopping here lets the next test's server() call start over instead of reusing this
        // test's edits and counts.
        TestSupport.stopServer();
    }

    @Test
    public void aCourseOpenedFromTheListShowsItsInfoAndRelatedCourses() {
        TestSupport.server();
        service = TestSupport.bindAudioService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The activity exposes the adapter with a more general type, so it is cast to read
        // getCurrentList.
        CourseAdapter list = (CourseAdapter) main.courseAdapter;
        assertTrue(TestSupport.waitFor(() -> list.getItemCount() > 0));
        // Finds c103's position in whatever order the list uses, instead of assuming one.
        int row = ids(list.getCurrentList()).indexOf("c103");
        main.recyclerView.scrollToPosition(row);
        // Scrolling and then letting layout run ensures a view holder exists for that row;
        // findViewHolderForAdapterPosition returns null for rows not laid out.
        TestSupport.advance(100);
        main.recyclerView.findViewHolderForAdapterPosition(row).itemView.performClick();
        // The click only records the intent on the shadow. Building the detail screen from that
        // intent gives it the same extras the list sent.
        CourseDetailActivity a = Robolectric.buildActivity(CourseDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        assertEquals("语文：古诗词赏析（视频）", text(a, R.id.tvTitle));
        assertEquals("李老师 · 语文 · 2024-03-15  20:00  ·  1 MB", text(a, R.id.tvMeta));
        assertEquals("精选唐诗宋词逐句讲解，附视频。", text(a, R.id.tvDesc));
        // The empty star means c103 is not a favorite in a fresh store.
        assertEquals(R.drawable.ic_star_border, shadowOf(((ImageView) a.findViewById(R.id.btnFav)).getDrawable()).getCreatedFromResId());
        assertTrue(a.btnVideo.isEnabled() && a.findViewById(R.id.btnAudio).isEnabled());
        assertTrue(TestSupport.waitFor(() -> a.ivCover.getDrawable() instanceof BitmapDrawable));
        // Related: same date + category + teacher first, then the same teacher; never itself or offline.
        assertTrue(TestSupport.waitFor(() -> a.relatedAdapter != null));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ra).getVisibility());
        // c105, which the main list does not show either, is left out.
        assertEquals(List.of("c104", "c106", "c101", "c102"), ids(a.relatedAdapter.getCurrentList()));
    }

    @Test
    public void aRelatedRowSwitchesTheScreenAndTheHeaderGoesBackAndShares() {
        CourseDetailActivity a = open("c103");
        assertTrue(TestSupport.waitFor(() -> a.relatedAdapter != null));
        // Keeps the old adapter so a later wait can tell when a new one replaces it.
        CourseAdapter related = a.relatedAdapter;
        RecyclerView rc = a.findViewById(R.id.rc);
        View second = rc.findViewHolderForAdapterPosition(1).itemView;
        // In related rows, clicking the divider view opens the course and the playPauseIcon view
        // toggles the favorite star, as the following assertions show.
        second.findViewById(R.id.divider).performClick();
        assertEquals("c106", shadowOf(a).getNextStartedActivity().getStringExtra("id"));
        second.findViewById(R.id.playPauseIcon).performClick();
        assertTrue(AppUtils.loadFavorites().contains("c106"));
        // Lets the adapter rebind so the row shows the filled star.
        TestSupport.advance(100);
        ImageView star = rc.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.playPauseIcon);
        assertEquals(R.drawable.ic_star, shadowOf(star.getDrawable()).getCreatedFromResId());

        ScrollView sv = a.findViewById(R.id.sv);
        // Scrolls down first so the reset to the top after switching can be seen.
        sv.scrollTo(0, 200);
        assertTrue(sv.getScrollY() > 0);
        // Starts the video so the switch has a player to release.
        a.btnVideo.performClick();
        // Row 0 is c104. The screen switches in place instead of starting a new activity, so the
        // same instance is checked.
        rc.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("语文：阅读方法（仅文字）", text(a, R.id.tvTitle));
        assertEquals(0, sv.getScrollY());
        // The released video goes with the old course: the new one shows its cover, idle.
        assertEquals(0, a.playState);
        assertEquals(View.GONE, a.playerView.getVisibility());
        assertEquals(null, a.playerView.getPlayer());
        assertEquals(View.VISIBLE, a.ivCover.getVisibility());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("已切换到：语文：阅读方法"));
        // c104 is text only, so both the audio and the video button are disabled.
        assertFalse(a.findViewById(R.id.btnAudio).isEnabled() || a.btnVideo.isEnabled());
        assertTrue(TestSupport.waitFor(() -> a.relatedAdapter != related));
        // The related list is recomputed for c104 and now includes c103.
        assertEquals(List.of("c103", "c106", "c101", "c102"), ids(a.relatedAdapter.getCurrentList()));

        a.findViewById(R.id.btnShare).performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // Share carries the current course, c104, not the one the screen was first opened with.
        assertEquals("c104", share.getStringExtra("id"));
        a.findViewById(R.id.btnBack).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void addToPlaylistOffersANewListThenAddsToAChosenOneOnce() {
        CourseDetailActivity a = open("c101");
        a.findViewById(R.id.btnAddPlaylist).performClick();
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        // With no playlists yet, the first dialog offers to create one. advance(0) runs the posted
        // work so the name dialog appears.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.advance(0);
        AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = find(name.getWindow().getDecorView(), EditText.class);
        // The name is padded with spaces, yet the toast shows it trimmed, so it is trimmed before
        // saving.
        input.setText("  晨读 ");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.advance(0);
        assertEquals("已加入「晨读」", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.btnAddPlaylist).performClick();
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        // The one playlist now sits at list position 0; choosing it again for c101 only reports
        // that the course is already in it.
        choose.getListView().performItemClick(null, 0, 0);
        TestSupport.advance(0);
        assertEquals("已在「晨读」中", ShadowToast.getTextOfLatestToast());

        CourseDetailActivity other = open("c102");
        other.findViewById(R.id.btnAddPlaylist).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        TestSupport.advance(0);
        assertEquals("已加入「晨读」", ShadowToast.getTextOfLatestToast());
        // The playlist keeps ids in the order they were added, with c101 listed once.
        assertEquals(List.of("c101", "c102"), AppUtils.loadPlaylists().get(0).ids);
    }

    @Test
    public void withoutACourseTheScreenSaysDataIsMissingAndCloses() {
        // The intent carries no course extra.
        CourseDetailActivity a = Robolectric.buildActivity(CourseDetailActivity.class).setup().get();
        assertEquals("课程数据缺失", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    /** Opens the detail screen as the lists do: the course from the stand-in's data in the "course" extra. */
    static CourseDetailActivity open(String id) {
        return open(id, true);
    }

    static CourseDetailActivity open(String id, boolean online) {
        // With online false the server is left in whatever state the caller set, so a stopped
        // server stays stopped.
        if (online) TestSupport.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class);
        intent.putExtra("course", course(id));
        return Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
    }

    static Course course(String id) {
        try {
            // Reads the file named by the stub.data system property, the same data the server
            // serves, so no request is made.
            JSONArray all = new JSONObject(Files.readString(Paths.get(System.getProperty("stub.data"), "courses.json"))).getJSONArray("courses");
            // The loop has no bound: an unknown id runs past the end, getJSONObject throws, and
            // the error surfaces as a RuntimeException.
            for (int i = 0; ; i++) if (all.getJSONObject(i).getString("id").equals(id)) return Course.Companion.fromJson(all.getJSONObject(i));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A depth-first search that checks the view itself before its children and returns the first
     * match of the type, or null if there is none.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    static List<String> ids(List<Course> courses) {
        List<String> ids = new ArrayList<>();
        for (Course c : courses) ids.add(c.getId());
        return ids;
    }

    static String text(CourseDetailActivity a, int id) {
        // The id must belong to a TextView, or the cast throws.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
