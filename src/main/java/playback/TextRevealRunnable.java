/*
 * Reveals one of the splash screen's subtitles: from the transparent, 14 px lowered state that
 * SplashActivity gives it, the text fades in and moves up into place. The kind is fixed at
 * construction (the splash builds 0 and 1, one per subtitle).
 */
package playback;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

public final class TextRevealRunnable implements Runnable {
    public final View view;
    public final int kind;

    public TextRevealRunnable(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void run() {
        view.animate()
            .alpha(1f).translationY(0f)
            .setDuration(500)
            .setInterpolator(new DecelerateInterpolator())
            .start();
    }
}
