/*
 * Robolectric tests of app start. The splash screen starts with its first card hidden and shows
 * its views once 3300 ms of shadow clock have passed, then starts MainActivity, finishes, and
 * leaves one entry of the unique work "new_course_check". The second test runs App.onCreate again
 * to show that the play mode saved in prefs is restored, that an unusable stored value falls back
 * to LIST_LOOP, and that the worker stays single.
 */
package top.brirotro.sp.nativeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import app.player.PlayMode;
import app.player.PlaybackQueue;
import app.utils.AppUtils;
import top.brirotro.sp.nativeapp.ui.MainActivity;
import top.brirotro.sp.nativeapp.ui.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void splashRevealsItselfThenHandsOverToTheCourseList() throws Exception {
        TestSupport.server();
        TestSupport.bindAudioService();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();
        SplashActivity splash = controller.get();
        // The pinned layout and ids: the first card starts hidden.
        assertEquals(0f, splash.findViewById(2131362104).getAlpha(), 0f);
        controller.start().resume().visible();

        // Moving the shadow clock this far runs the splash's delayed steps: showing both views and
        // handing over to the list.
        TestSupport.advance(3300);

        assertEquals(1f, splash.findViewById(2131362104).getAlpha(), 0f);
        assertEquals(1f, splash.findViewById(2131362440).getAlpha(), 0f);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        List<WorkInfo> work = WorkManager.getInstance(RuntimeEnvironment.getApplication())
                .getWorkInfosForUniqueWork("new_course_check").get();
        // Exactly one entry for the unique name means starting the app does not add a second
        // worker.
        assertEquals(1, work.size());
    }

    @Test
    public void aRestartRestoresTheSavedPlayModeAndKeepsTheOneWorker() throws Exception {
        // The mode is stored as its enum ordinal.
        AppUtils.prefs.edit().putInt("pl_mode", PlayMode.SINGLE_LOOP.ordinal()).commit();
        startAgain();
        assertEquals(PlayMode.SINGLE_LOOP, PlaybackQueue.mode);
        assertEquals(1, WorkManager.getInstance(RuntimeEnvironment.getApplication())
                .getWorkInfosForUniqueWork("new_course_check").get().size());

        // PlaybackQueue.mode is static and still holds SINGLE_LOOP from the first run, so ending
        // at LIST_LOOP shows that a stored 7 falls back and is not merely ignored.
        AppUtils.prefs.edit().putInt("pl_mode", 7).commit();
        startAgain();
        assertEquals(PlayMode.LIST_LOOP, PlaybackQueue.mode);
    }

    /** App.onCreate as a new process of the same install runs it. */
    private static void startAgain() {
        App app = new App();
        // attachBaseContext is protected, so it is called by reflection; without a base context
        // onCreate would have no Context to work with.
        ReflectionHelpers.callInstanceMethod(ContextWrapper.class, app, "attachBaseContext",
                ClassParameter.from(Context.class, RuntimeEnvironment.getApplication()));
        app.onCreate();
    }
}
