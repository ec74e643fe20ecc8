/*
 * Plays a timed intro animation, starts the media controller connection and the user data pull,
 * asks for notification permission where needed, and schedules a final action. Every staged step
 * is posted to one main-thread Handler, with delays from 400 ms to 3200 ms. Because of that,
 * onDestroy can drop all pending steps with a single call, and it also cancels the animators kept
 * in the shared list.
 */
package top.brirotro.sp.nativeapp.ui;

import top.brirotro.sp.nativeapp.R;
import app.work.SwitchRunnable;

import playback.CardRevealRunnable;
import playback.TextRevealRunnable;

import app.player.MediaControllerHolder;

import app.cloud.sync.UserSync;

import kotlin.collections.CollectionsKt;

import actions.DelayedAction;

import android.animation.ObjectAnimator;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import playback.BubbleFloatRunnable;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * 启动页。
 */
public final class SplashActivity extends AppCompatActivity {

    public int animationStep;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    // 在 onDestroy 中统一取消的属性动画
    public final ArrayList<ObjectAnimator> animators = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        View logo = findViewById(R.id.ivLogo);
        View title = findViewById(R.id.splashTitle);
        View sub1 = findViewById(R.id.tvSub1);
        View sub2 = findViewById(R.id.tvSub2);

        Iterable<View> cards = CollectionsKt.listOf(new View[]{
                findViewById(R.id.card1),
                findViewById(R.id.card2),
                findViewById(R.id.card3),
                findViewById(R.id.card4)
        });
        Iterable<Integer> bubbleIds = CollectionsKt.listOf(new Integer[]{
                R.id.bubble1, R.id.bubble2, R.id.bubble3
        });
        // collectionSizeOrDefault returns the real size of a collection, so this list is sized for
        // the three bubble views; the 10 applies only to iterables that are not collections.
        ArrayList<View> bubbles = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(bubbleIds, 10));
        for (int id : bubbleIds) {
            bubbles.add(findViewById(id));
        }

        // Start states: the logo is invisible at 55% size, the subtitles are transparent and 14 px
        // lower, and the bubbles are faint at 25% alpha.
        logo.setAlpha(0f);
        logo.setScaleX(0.55f);
        logo.setScaleY(0.55f);
        sub1.setAlpha(0f);
        sub2.setAlpha(0f);
        sub1.setTranslationY(14f);
        sub2.setTranslationY(14f);
        for (View b : bubbles) b.setAlpha(0.25f);

        // Overshoot tension 1.6 makes the logo grow slightly past full size before it settles at
        // scale 1 over 700 ms.
        logo.animate()
            .alpha(1f).scaleX(1f).scaleY(1f)
            .setDuration(700)
            .setInterpolator(new OvershootInterpolator(1.6f))
            .start();

        mainHandler.postDelayed(new SwitchRunnable(title, this, 8), 400);

        // Cards are staggered 180 ms apart from 900 ms, so idx 0 to 3 gives 900, 1080, 1260 and
        // 1440 ms.
        int idx = 0;
        for (View card : cards) {
            mainHandler.postDelayed(new CardRevealRunnable(card, this, idx, 0), 900 + idx * 180L);
            idx++;
        }

        mainHandler.postDelayed(new TextRevealRunnable(sub1, 0), 1500);
        mainHandler.postDelayed(new TextRevealRunnable(sub2, 1), 1750);

        mainHandler.postDelayed(new BubbleFloatRunnable(bubbles, this, 5), 1900);

        // Each startup call swallows any exception, so a failed connect or sync cannot stop the
        // splash.
        try { MediaControllerHolder.connect(this); } catch (Exception ignored) {}

        try { UserSync.pullUserData(this); } catch (Exception ignored) {}

        // Android 13+ 通知权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // POST_NOTIFICATIONS is a runtime permission only from API 33; request code 100 tags
            // this request in the result callback.
            if (checkSelfPermission(
                    android.Manifest.permission.POST_NOTIFICATIONS)
                    != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{
                    android.Manifest.permission.POST_NOTIFICATIONS
                }, 100);
            }
        }
        mainHandler.postDelayed(new DelayedAction(5, this), 3200);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // A null token removes every pending runnable and message on this handler, so no delayed
        // step runs after destroy.
        mainHandler.removeCallbacksAndMessages(null);
        for (ObjectAnimator a : animators) {
            // Each cancel has its own try, so one failing animator does not stop the rest from
            // being cancelled.
            try { a.cancel(); } catch (Exception ignored) {}
        }
    }

}
