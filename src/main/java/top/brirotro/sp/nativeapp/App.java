/*
 * Sets up process-wide state when the application starts: it publishes the application context and
 * the shared preferences store through AppUtils, runs the startup and user-sync initializers, then
 * restores the saved playback mode into PlaybackQueue.
 */
package top.brirotro.sp.nativeapp;

import startup.AppInitializer;

import app.cloud.sync.UserSync;

import app.player.PlayMode;
import app.player.PlaybackQueue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import app.utils.AppUtils;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.appContext = getApplicationContext();
        AppUtils.prefs = getApplicationContext().getSharedPreferences("ark_course_prefs", Context.MODE_PRIVATE);
        // Each initializer has its own try block, so an exception in one does not skip the next
        // one or the play-mode restore.
        try { AppInitializer.initialize(this); } catch (Exception unused) { }
        try { UserSync.initialize(this); } catch (Exception unused) { }

        // Restore play mode
        try {
            SharedPreferences prefs = AppUtils.prefs;
            int saved = prefs.getInt("pl_mode", 0);
            PlayMode[] modes = PlayMode.values();
            // A missing key reads as 0 and selects the first mode; a stored value of -1 or one at
            // or past modes.length falls back to LIST_LOOP.
            PlaybackQueue.mode = saved >= 0 && saved < modes.length ? modes[saved] : PlayMode.LIST_LOOP;
        } catch (Exception unused) { }
    }
}
