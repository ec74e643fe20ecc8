/*
 * Sets the splash screen's background bubbles in motion: each bubble drifts up and back and
 * brightens a little, endlessly, with its own height and period so they do not move in step. The
 * animators are kept in the activity's animators, which onDestroy cancels. The kind is fixed at
 * construction; the splash builds kind 5.
 */
package playback;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.List;

import top.brirotro.sp.nativeapp.ui.SplashActivity;

public final class BubbleFloatRunnable implements Runnable {
    public final List<View> bubbles;
    public final SplashActivity activity;
    public final int kind;

    public BubbleFloatRunnable(List<View> bubbles, SplashActivity activity, int kind) {
        this.bubbles = bubbles;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        int i = 0;
        for (View bubble : bubbles) {
            // Bubble 0 drifts 12 dp over 2600 ms, each next one 6 dp further and 400 ms slower.
            float drift = (12f + 6f * i) * bubble.getResources().getDisplayMetrics().density;
            ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(bubble,
                    PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0f, -drift),
                    PropertyValuesHolder.ofFloat(View.ALPHA, 0.25f, 0.5f));
            anim.setDuration(2600L + 400L * i);
            anim.setRepeatCount(ValueAnimator.INFINITE);
            anim.setRepeatMode(ValueAnimator.REVERSE);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            activity.animators.add(anim);
            anim.start();
            i++;
        }
    }
}
