/*
 * Holds a shared, rotating list of cover image URLs and draws one of them into an ImageView.
 * loadCovers first fills covers from a newline-separated cache in sp_prefs and calls the callback
 * if anything was found. It then hands a CoverFetchTask to BuildersKt.launch unless requesting is already set.
 * showCurrentCover and showNextCover pick an entry by coverIndex modulo the list size and pass it
 * to showCover. With a URL, showCover loads it through Coil and ImageRequest; without one it sets one of three
 * local drawables at random.
 */
package app.cloud.sync;

import top.brirotro.sp.nativeapp.R;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleCoroutineScope;

import kotlin.jvm.internal.Intrinsics;
import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;
import coil.transform.CircleCropTransformation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.text.StringsKt;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.ThreadLocalRandom;

public abstract class CoverImageLoader {
    /**
     * Replaced as a whole rather than mutated, so a reader sees either the old list or the new
     * one.
     */
    public static volatile List covers = Collections.emptyList();
    /**
     * Every read takes the index modulo the current size, so a list that has shrunk is never
     * indexed past its end.
     */
    public static int coverIndex;
    public static volatile boolean loaded;
    public static volatile long loadedAt;
    public static volatile boolean requesting;

    public static void showCurrentCover(ImageView iv, boolean dynamicNight) {
        Intrinsics.checkNotNullParameter(iv, "iv");
        showCover(iv, covers.isEmpty() ? null : (String) covers.get(coverIndex % covers.size()), dynamicNight);
    }

    public static void showNextCover(ImageView iv, boolean dynamicNight) {
        Intrinsics.checkNotNullParameter(iv, "iv");
        // E.g. with 3 covers and coverIndex 2, the new index is 0 and the display wraps to the
        // first cover.
        showCover(iv, covers.isEmpty() ? null : (String) covers.get(coverIndex = ((coverIndex + 1) % covers.size())), dynamicNight);
    }

    public static void loadCovers(AppCompatActivity activity, LifecycleCoroutineScope scope, Function0 onLoaded) {
        SharedPreferences prefs = activity.getSharedPreferences("sp_prefs", Context.MODE_PRIVATE);
        // The cache is read only on the first call; later calls go straight to the fetch step.
        if (!loaded) {
            String cached = prefs.getString("disc_covers_cache", null);
            // Blank lines are skipped. A missing or blank cache leaves covers as it was, but
            // loaded is still set.
            if (cached != null && !StringsKt.isBlank(cached)) {
                List<String> list = new ArrayList<>();
                for (String line : cached.split("\n")) {
                    if (!StringsKt.isBlank(line)) {
                        list.add(line);
                    }
                }
                covers = list;
                loadedAt = prefs.getLong("disc_covers_ts", 0L);
            }
            loaded = true;
            if (!covers.isEmpty()) {
                onLoaded.invoke();
            }
        }
        // While requesting is true, no second fetch is started.
        if (requesting) {
            return;
        }
        requesting = true;
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CoverFetchTask(prefs, onLoaded));
    }

    public static void showCover(ImageView iv, String url, boolean dynamicNight) {
        int placeholder;
        try {
            // A background is set only when none exists, and the outline clip applies to it.
            // Failures here are ignored so the image is still shown.
            if (iv.getBackground() == null) {
                iv.setBackgroundResource(R.drawable.bg_disc);
            }
            iv.setClipToOutline(true);
        } catch (Exception ignored) {
        }
        if (url != null) {
            ImageLoader imageLoader = Coil.imageLoader(iv.getContext());
            ImageRequest.Builder builder = new ImageRequest.Builder(iv.getContext());
            builder.data(url);
            builder.target(iv);
            builder.transformations(new CircleCropTransformation());
            // The same drawable, chosen by dynamicNight, is assigned to both placeholder and error.
            builder.placeholder(dynamicNight ? R.drawable.disc_placeholder_detail_1 : R.drawable.disc_placeholder_1);
            builder.error(dynamicNight ? R.drawable.disc_placeholder_detail_1 : R.drawable.disc_placeholder_1);
            imageLoader.enqueue(builder.build());
            return;
        }
        // 没有封面地址时，随机选用一张本地占位图
        int pick;
        try {
            pick = 1 + ThreadLocalRandom.current().nextInt(3);
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException from nextInt is rethrown as a NoSuchElementException carrying
            // the same message.
            throw new NoSuchElementException(e.getMessage());
        }
        if (dynamicNight) {
            if (pick == 1) {
                placeholder = R.drawable.disc_placeholder_detail_1;
            } else if (pick != 2) {
                placeholder = R.drawable.disc_placeholder_detail_3;
            } else {
                placeholder = R.drawable.disc_placeholder_detail_2;
            }
        } else if (pick == 1) {
            placeholder = R.drawable.disc_placeholder_1;
        } else if (pick != 2) {
            placeholder = R.drawable.disc_placeholder_3;
        } else {
            placeholder = R.drawable.disc_placeholder_2;
        }
        iv.setImageResource(placeholder);
    }
}
