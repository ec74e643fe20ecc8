/*
 * Checks that the share screen opens from three places, each with that course's title and link: a
 * row of the main list, the detail screen, and a row of the detail screen's related list.
 * assertShares then starts ShareActivity from the captured intent, taps its share button, and
 * checks the chooser and the plain-text send intent it wraps. The bound AudioService is kept in a
 * field so that teardown can destroy it.
 */
package top.brirotro.sp.nativeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.course.playback.CourseAdapter;
import app.course.playback.CourseViewHolder;
import stubs.StubServer;
import top.brirotro.sp.nativeapp.player.AudioService;
import top.brirotro.sp.nativeapp.ui.CourseDetailActivity;
import top.brirotro.sp.nativeapp.ui.MainActivity;
import top.brirotro.sp.nativeapp.ui.ShareActivity;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * This is set by the test and is null when the test failed before binding.
     */
    AudioService service;

    /** Releases the media session, whose id stays registered in the process otherwise. */
    @After
    public void releaseSession() {
        if (service != null) service.onDestroy();
    }

    @Test
    public void listRowDetailAndRelatedRowOpenTheShareScreenWhoseButtonSendsTitleAndLink() {
        StubServer server = TestSupport.server();
        service = TestSupport.bindAudioService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(TestSupport.waitFor(() -> main.courseAdapter.getItemCount() > 0));
        CourseViewHolder row = FavoritesTest.row(main.courseAdapter, main.recyclerView, "c102");
        row.shareButton.performClick();
        // The list row's share button starts ShareActivity directly from MainActivity.
        assertShares(shadowOf(main).getNextStartedActivity(), server, "c102", "数学进阶：函数与图像");

        // Tapping the row itself opens the detail screen. That intent is then used to build
        // CourseDetailActivity.
        row.rootView.performClick();
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.btnShare).performClick();
        assertShares(shadowOf(detail).getNextStartedActivity(), server, "c102", "数学进阶：函数与图像");

        RecyclerView related = detail.findViewById(R.id.rc);
        assertTrue(TestSupport.waitFor(() -> related.getAdapter() != null && related.getAdapter().getItemCount() > 0));
        CourseAdapter adapter = (CourseAdapter) related.getAdapter();
        // The first related course is used, so the id and title come from the related data rather
        // than from fixed values.
        String id = FavoritesTest.ids(adapter).get(0);
        FavoritesTest.row(adapter, related, id).shareButton.performClick();
        // The related row starts its activity from the application context, so the intent is taken
        // from the application's shadow rather than from the detail activity's.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(id, open.getStringExtra("id"));
        // The expected title is the one the intent carries, because the related course is not
        // fixed in advance.
        assertShares(open, server, id, open.getStringExtra("title"));
    }

    /** Opens the share screen from the intent, checks what it shows, taps share and checks the chooser. */
    static void assertShares(Intent open, StubServer server, String id, String title) {
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, open).setup().get();
        // The link is the server base address plus /s/ and the id, for example base + "/s/c102".
        String link = server.baseUrl() + "/s/" + id;
        assertEquals(title, ((TextView) share.findViewById(R.id.tvPageTitle)).getText().toString());
        assertEquals(link, ((TextView) share.findViewById(R.id.tvEmpty)).getText().toString());
        // btnClear is the share button on this screen.
        share.findViewById(R.id.btnClear).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("分享课程", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(title, send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text is the title, a newline, then the link.
        assertEquals(title + "\n" + link, send.getStringExtra(Intent.EXTRA_TEXT));
        share.findViewById(R.id.btnBack).performClick();
        assertTrue(share.isFinishing());
    }
}
