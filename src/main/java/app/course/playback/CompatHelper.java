/*
 * Small platform bridges: reading the "course" extra through the typed getSerializableExtra
 * overload, casting an object to OnBackInvokedCallback, and registering a back callback at the
 * fixed priority 1000000.
 */
package app.course.playback;

import android.content.Intent;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.io.Serializable;

import top.brirotro.sp.nativeapp.model.Course;

public abstract class CompatHelper {
    public static OnBackInvokedCallback toBackCallback(Object callback) {
        return (OnBackInvokedCallback) callback;
    }

    public static Serializable getCourseExtra(Intent intent) {
        return intent.getSerializableExtra("course", Course.class);
    }

    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback);
    }
}
