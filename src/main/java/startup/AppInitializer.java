/*
 * The app's start-up hook, called from App.onCreate. It schedules the new-course check
 * (notify.NewCourseWorker) as unique periodic work, so the job exists once however often the app
 * starts (KEEP leaves an already scheduled one and its timing alone). WorkManager must already be
 * initialised: on a device its manifest provider does that before App.onCreate; a host without
 * that provider (a test) calls WorkManager.initialize first, or getInstance throws and App's try
 * block skips the scheduling.
 */
package startup;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

import top.brirotro.sp.nativeapp.notify.NewCourseWorker;

public final class AppInitializer {
    /** Unique name of the periodic new-course check. */
    public static final String NEW_COURSE_WORK = "new_course_check";
    /** Hours between two new-course checks. */
    public static final long NEW_COURSE_INTERVAL_HOURS = 6L;

    private AppInitializer() {
    }

    public static void initialize(Context context) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(
                NewCourseWorker.class, NEW_COURSE_INTERVAL_HOURS, TimeUnit.HOURS)
                .setConstraints(constraints)
                .build();
        WorkManager.getInstance(context.getApplicationContext())
                .enqueueUniquePeriodicWork(NEW_COURSE_WORK, ExistingPeriodicWorkPolicy.KEEP, request);
    }
}
