/*
 * Robolectric tests that drive favourites through the real screens: stars set from the course list
 * and the detail screen, the favourites screen listing them, its rows opening detail, share and
 * playback, and rows dropping when stars are removed. A second test covers a stored favourite with
 * no listed course, a reload on return and a load after TestSupport.stopServer(). The static
 * helpers row, ids and loadsDone are also used by HistoryTest. The bound AudioService is kept in a
 * field so that the @After step can destroy it.
 */
package top.brirotro.sp.nativeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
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

import kotlinx.coroutines.Job;

import app.course.playback.CourseAdapter;
import app.course.playback.CourseViewHolder;
import app.player.MediaControllerHolder;
import app.utils.AppUtils;
import top.brirotro.sp.nativeapp.model.Course;
import top.brirotro.sp.nativeapp.player.AudioService;
import top.brirotro.sp.nativeapp.ui.CourseDetailActivity;
import top.brirotro.sp.nativeapp.ui.FavoritesActivity;
import top.brirotro.sp.nativeapp.ui.MainActivity;
import top.brirotro.sp.nativeapp.ui.ShareActivity;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    /**
     * Compared with the resource id that the detail star's drawable was created from: STAR_ON
     * after a star is given, STAR_OFF after it is taken back.
     */
    static final int STAR_ON = 2131231008, STAR_OFF = 2131231009;
    AudioService service;

    /** Releases the media session, whose id stays registered in the process otherwise. */
    @After
    public void releaseSession() {
        if (service != null) service.onDestroy();
    }

    @Test
    public void starsFromListAndDetailFillTheFavouritesScreenWhoseRowsWork() {
        TestSupport.server();
        service = TestSupport.bindAudioService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The adapter fills after an asynchronous load; without this wait row() would look up an
        // id that is not yet listed.
        assertTrue(TestSupport.waitFor(() -> main.courseAdapter.getItemCount() > 0));
        row(main.courseAdapter, main.recyclerView, "c101").favButton.performClick();
        row(main.courseAdapter, main.recyclerView, "c106").favButton.performClick();
        // Only the latest toast can be read, so this checks the one from starring c106.
        assertEquals("⭐ 已收藏", ShadowToast.getTextOfLatestToast());
        row(main.courseAdapter, main.recyclerView, "c103").rootView.performClick();
        // Robolectric records a started activity but does not launch it, so the detail screen is
        // built by hand from the recorded intent.
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ImageView star = detail.findViewById(R.id.btnFav);
        star.performClick();
        assertEquals("⭐ 已收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(STAR_ON, shadowOf(star.getDrawable()).getCreatedFromResId());
        star.performClick();
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(STAR_OFF, shadowOf(star.getDrawable()).getCreatedFromResId());
        // A third tap leaves c103 starred, so three favourites are expected below.
        star.performClick();

        main.findViewById(R.id.btnFavorites).performClick();
        FavoritesActivity fav = Robolectric.buildActivity(FavoritesActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(TestSupport.waitFor(() -> fav.adapter.getItemCount() == 3));
        // The stars were given in the order c101, c106, c103, so the screen does not list them in
        // the order they were starred.
        assertEquals(List.of("c101", "c103", "c106"), ids(fav.adapter));
        RecyclerView rv = fav.findViewById(R.id.rvList);
        CourseViewHolder first = row(fav.adapter, rv, "c101");
        first.rootView.performClick();
        Intent open = shadowOf(fav).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("c101", ((Course) open.getSerializableExtra("course")).getId());
        first.shareButton.performClick();
        Intent share = shadowOf(fav).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("c101", share.getStringExtra("id"));
        assertEquals("数学入门：数与式", share.getStringExtra("title"));
        first.audioButton.performClick();
        // The controller connects asynchronously, so the null check comes first and guards the
        // getCurrentMediaItem call.
        assertTrue(TestSupport.waitFor(() -> MediaControllerHolder.controller != null
                && "c101".equals(MediaControllerHolder.controller.getCurrentMediaItem().mediaId)));
        // Two stars tapped back to back: the two reloads overlap, and the list must end without both.
        row(fav.adapter, rv, "c103").favButton.performClick();
        row(fav.adapter, rv, "c106").favButton.performClick();
        // Both reload coroutines must have ended before the backing list is read; otherwise the
        // later reload could still change it.
        assertTrue(TestSupport.waitFor(() -> loadsDone(fav)));
        assertEquals(List.of("c101"), ids(fav.favorites));
        // The adapter is checked separately, because the list it shows can lag behind the backing
        // list.
        assertTrue(TestSupport.waitFor(() -> ids(fav.adapter).equals(List.of("c101"))));
    }

    @Test
    public void emptyAndFailedLoadsShowTheirTextAndBackCloses() {
        TestSupport.server();
        // A favourite whose course is no longer listed is not shown.
        AppUtils.prefs.edit().putString("favorites", "[\"c999\"]").commit();
        // The controller is kept so that the same instance can be taken through the lifecycle
        // again below.
        ActivityController<FavoritesActivity> screen = Robolectric.buildActivity(FavoritesActivity.class).setup();
        FavoritesActivity fav = screen.get();
        assertTrue(TestSupport.waitFor(() -> fav.tvEmpty.getVisibility() == View.VISIBLE));
        assertEquals(0, fav.adapter.getItemCount());
        assertEquals("还没有收藏\n\n在课程列表点 ☆ 即可收藏", fav.tvEmpty.getText().toString());
        // A star given on another screen shows on return, though the list was empty.
        AppUtils.toggleFavorite("c101");
        // The lifecycle is replayed from pause through resume on one instance, as when the user
        // comes back from another screen; c101 shows only if the list is read again on that path.
        screen.pause().stop().restart().start().resume();
        assertTrue(TestSupport.waitFor(() -> ids(fav.adapter).equals(List.of("c101"))));

        TestSupport.stopServer();
        FavoritesActivity offline = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        // This wait is longer than the others because the failure text appears only after the
        // request to the stopped server fails.
        assertTrue(TestSupport.waitFor(() -> offline.tvEmpty.getText().toString().startsWith("加载失败："), 40000));
        offline.findViewById(R.id.btnBack).performClick();
        assertTrue(offline.isFinishing());
    }

    /** Binds a fresh row of the adapter for the course, as the RecyclerView would. */
    static CourseViewHolder row(CourseAdapter adapter, RecyclerView rv, String id) {
        // An id that is not in the current list gives -1, so callers must first wait until the id
        // is listed.
        int pos = ids(adapter).indexOf(id);
        // Every row is created with view type 0 and is not attached to the RecyclerView; clicks
        // reach only the listeners that the bind sets.
        CourseViewHolder holder = (CourseViewHolder) adapter.createViewHolder(rv, 0);
        adapter.bindViewHolder(holder, pos);
        return holder;
    }

    static List<String> ids(CourseAdapter adapter) {
        // Reads the list last submitted to the ListAdapter, which can lag behind the screen's own
        // data.
        return ids(adapter.getCurrentList());
    }

    static List<String> ids(List<?> courses) {
        List<String> ids = new ArrayList<>();
        // Every element must be a Course, or the cast throws; both an adapter's list and a
        // screen's backing list pass through here.
        for (Object c : courses) ids.add(((Course) c).getId());
        return ids;
    }

    /** True once no coroutine the screen launched (its list loads) is still running. */
    static boolean loadsDone(LifecycleOwner screen) {
        // The lifecycleScope's context holds a Job whose children are the coroutines the screen
        // launched that have not yet completed.
        Job job = (Job) LifecycleOwnerKt.getLifecycleScope(screen).getCoroutineContext().get(Job.Key);
        return !job.getChildren().iterator().hasNext();
    }
}
