package top.brirotro.sp.nativeapp;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import java.util.concurrent.Executors;

import org.robolectric.util.ReflectionHelpers;

/**
 * The app as Robolectric starts it (it picks Test + the Application's name): on a device the
 * libraries' manifest provider sets up WorkManager before App.onCreate; the host's manifest has
 * no provider, so this does it first, with background executors. Robolectric keeps the app's
 * static state from one test to the next, so each start clears it as a new process would.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        TestSupport.resetAppState();
        // The last test's WorkManager (its context, database and executors) goes as well.
        WorkManagerImpl.setDelegate(null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        WorkManager.initialize(this, new Configuration.Builder()
                .setExecutor(Executors.newSingleThreadExecutor())
                .setTaskExecutor(Executors.newSingleThreadExecutor())
                .build());
        super.onCreate();
    }
}
