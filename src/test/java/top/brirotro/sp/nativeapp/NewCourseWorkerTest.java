/*
 * Robolectric tests of NewCourseWorker, each run enqueued through WorkManager and polled until it
 * finishes. The first run only records the course ids it sees. Courses later appended to the test
 * data file are announced under notification id 1001: one course is named in the text, and four
 * give a single notification with a count and a big text. With notifications turned off a run
 * succeeds and posts nothing, and with the server stopped it fails and keeps the stored ids.
 */
package top.brirotro.sp.nativeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.utils.AppUtils;
import top.brirotro.sp.nativeapp.notify.NewCourseWorker;
import top.brirotro.sp.nativeapp.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class NewCourseWorkerTest {
    @After
    public void restoreTheCourses() {
        // This runs after each test, including when an assertion fails partway through.
        TestSupport.stopServer();
    }

    @Test
    public void theFirstRunOnlyRecordsThenNewCoursesAreAnnounced() throws Exception {
        TestSupport.server();
        assertEquals(WorkInfo.State.SUCCEEDED, run());
        // Seen ids are stored joined with commas, with no notification on this first run.
        assertEquals("c101,c102,c103,c104,c106", AppUtils.prefs.getString("seen_course_ids", ""));
        assertEquals(0, notifications().size());

        // addCourses rewrites the data file, so the next fetch lists c107 as new.
        addCourses("c107");
        assertEquals(WorkInfo.State.SUCCEEDED, run());
        Notification n = shadowOf(nm()).getNotification(1001);
        assertEquals("ark_new_course", n.getChannelId());
        assertEquals("📚 新课上线", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("新课 c107", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        addCourses("c108", "c109", "c110", "c111");
        assertEquals(WorkInfo.State.SUCCEEDED, run());
        n = shadowOf(nm()).getNotification(1001);
        // A second batch reuses id 1001, so it replaces the earlier notification and does not add
        // another.
        assertEquals(1, notifications().size());
        assertEquals("📚 4 门新课上线", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The big text names only three of the four new courses; c111 is counted in the title but
        // not listed.
        assertEquals("新课 c108\n新课 c109\n新课 c110", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
    }

    @Test
    public void turnedOffItPostsNothingAndAFailedFetchKeepsTheStoredIds() throws Exception {
        TestSupport.server();
        AppUtils.prefs.edit().putString("seen_course_ids", "c101").putBoolean("notify_enabled", false).commit();
        assertEquals(WorkInfo.State.SUCCEEDED, run());
        // While turned off, the run succeeds but leaves the seen ids unchanged.
        assertEquals("c101", AppUtils.prefs.getString("seen_course_ids", ""));

        AppUtils.prefs.edit().putBoolean("notify_enabled", true).commit();
        TestSupport.stopServer();
        // With the server stopped the run reports FAILED, and the stored ids and the notifications
        // are left as they were.
        assertEquals(WorkInfo.State.FAILED, run());
        assertEquals("c101", AppUtils.prefs.getString("seen_course_ids", ""));
        assertEquals(0, notifications().size());
    }

    /** Runs the worker once through WorkManager, as its schedule does. */
    private static WorkInfo.State run() throws Exception {
        WorkManager wm = WorkManager.getInstance(RuntimeEnvironment.getApplication());
        OneTimeWorkRequest request = OneTimeWorkRequest.from(NewCourseWorker.class);
        // Waits until the request is enqueued before polling its state.
        wm.enqueue(request).getResult().get();
        AtomicReference<WorkInfo.State> state = new AtomicReference<>();
        assertTrue(TestSupport.waitFor(() -> {
            try {
                state.set(wm.getWorkInfoById(request.getId()).get().getState());
            } catch (Exception e) {
                // The lambda cannot throw checked exceptions, so the exceptions from get() are
                // wrapped here.
                throw new IllegalStateException(e);
            }
            // isFinished covers SUCCEEDED, FAILED and CANCELLED, so the caller sees which state
            // the run ended in.
            return state.get().isFinished();
        }, 40000));
        return state.get();
    }

    private static void addCourses(String... ids) throws Exception {
        Path file = TestSupport.data.resolve("courses.json");
        JSONObject json = new JSONObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        for (String id : ids) {
            // Each added course has only an id and a title "新课 " plus the id, which the
            // notification text is expected to repeat.
            json.getJSONArray("courses").put(new JSONObject().put("id", id).put("title", "新课 " + id));
        }
        // The file is overwritten in place, so later runs in the same test see every course added
        // so far.
        Files.write(file, json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static NotificationManager nm() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static java.util.List<Notification> notifications() {
        return shadowOf(nm()).getAllNotifications();
    }
}
