/*
 * The splash screen's hand-over, posted at the end of its animations: it opens the course list
 * screen and closes the splash, so Back does not return to it. The kind is fixed at construction;
 * the splash builds kind 5.
 */
package actions;

import android.content.Intent;

import top.brirotro.sp.nativeapp.ui.MainActivity;
import top.brirotro.sp.nativeapp.ui.SplashActivity;

public final class DelayedAction implements Runnable {
    public final int kind;
    public final SplashActivity activity;

    public DelayedAction(int kind, SplashActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
