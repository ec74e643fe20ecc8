/*
 * Reveals one of the splash screen's feature cards: the card, laid out transparent, fades in while
 * it rises into place and grows to full size. SplashActivity posts one per card, 180 ms apart, so
 * they appear one after another; the animator is kept in the activity's animators, which onDestroy
 * cancels. The index is the card's position in that row; the kind is fixed at construction (the
 * splash builds kind 0).
 */
package playback;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import top.brirotro.sp.nativeapp.ui.SplashActivity;

public final class CardRevealRunnable implements Runnable {
    public final View card;
    public final SplashActivity activity;
    public final int index;
    public final int kind;

    public CardRevealRunnable(View card, SplashActivity activity, int index, int kind) {
        this.card = card;
        this.activity = activity;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // The card starts 24 dp low and at 90 % size; with alpha 0 the jump is not visible.
        float rise = 24f * card.getResources().getDisplayMetrics().density;
        ObjectAnimator reveal = ObjectAnimator.ofPropertyValuesHolder(card,
                PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, rise, 0f),
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0.9f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.9f, 1f));
        reveal.setDuration(450L);
        reveal.setInterpolator(new DecelerateInterpolator());
        activity.animators.add(reveal);
        reveal.start();
    }
}
