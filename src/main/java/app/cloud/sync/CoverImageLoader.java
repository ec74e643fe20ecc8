/*
 * Holds a shared, rotating list of cover image URLs and draws one of them into an ImageView.
 * loadCovers first fills covers from a newline-separated cache in sp_prefs and calls the callback
 * if anything was found. It then hands a CoverFetchTask to u_2.k unless requesting is already set.
 * showCurrentCover and showNextCover pick an entry by coverIndex modulo the list size and pass it
 * to showCover. With a URL, showCover loads it through P0 and Z0; without one it sets one of three
 * local drawables at random.
 */
package app.cloud.sync;

import B0.B_2;

import h2.u_2;

import android.content.SharedPreferences;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

public abstract class CoverImageLoader {
    /**
     * Replaced as a whole rather than mutated, so a reader sees either the old list or the new
     * one.
     */
    public static volatile List covers = M1.s_2.i;
    /**
     * Every read takes the index modulo the current size, so a list that has shrunk is never
     * indexed past its end.
     */
    public static int coverIndex;
    public static volatile boolean loaded;
    public static volatile long loadedAt;
    public static volatile boolean requesting;

    public static void showCurrentCover(ImageView iv, boolean dynamicNight) {
        Y1.h_2.e(iv, "iv");
        showCover(iv, covers.isEmpty() ? null : (String) covers.get(coverIndex % covers.size()), dynamicNight);
    }

    public static void showNextCover(ImageView iv, boolean dynamicNight) {
        Y1.h_2.e(iv, "iv");
        // E.g. with 3 covers and coverIndex 2, the new index is 0 and the display wraps to the
        // first cover.
        showCover(iv, covers.isEmpty() ? null : (String) covers.get(coverIndex = ((coverIndex + 1) % covers.size())), dynamicNight);
    }

    public static void loadCovers(i.j activity, androidx.lifecycle.r_2 scope, X1.a_2 onLoaded) {
        SharedPreferences prefs = activity.getSharedPreferences("sp_prefs", 0);
        // The cache is read only on the first call; later calls go straight to the fetch step.
        if (!loaded) {
            String cached = prefs.getString("disc_covers_cache", null);
            // Blank lines are skipped. A missing or blank cache leaves covers as it was, but
            // loaded is still set.
            if (cached != null && !g2.e_2.O(cached)) {
                List<String> list = new ArrayList<>();
                for (Object it : g2.e_2.Y(cached, new String[]{"\n"})) {
                    if (!g2.e_2.O((String) it)) {
                        list.add((String) it);
                    }
                }
                covers = list;
                loadedAt = prefs.getLong("disc_covers_ts", 0L);
            }
            loaded = true;
            if (!covers.isEmpty()) {
                onLoaded.a();
            }
        }
        long now = System.currentTimeMillis();
        // While requesting is true, no second fetch is started.
        if (requesting) {
            return;
        }
        requesting = true;
        u_2.k(scope, null, new CoverFetchTask(prefs, onLoaded, null), 3);
    }

    public static void showCover(ImageView iv, String url, boolean dynamicNight) {
        int placeholder;
        try {
            // A background is set only when none exists, and the outline clip applies to it.
            // Failures here are ignored so the image is still shown.
            if (iv.getBackground() == null) {
                iv.setBackgroundResource(2131230855);
            }
            iv.setClipToOutline(true);
        } catch (Exception ignored) {
        }
        if (url != null) {
            P0.j p = P0.a_2.a(iv.getContext());
            Z0.h_2 builderL = new Z0.h_2(iv.getContext());
            builderL.c = url;
            builderL.c(iv);
            builderL.b();
            builderL.e = B_2.v(M1.i_2.Y(new c1.a_2[]{new c1.a_2()}));
            // The same drawable, chosen by dynamicNight, is assigned to both m and l.
            builderL.m = dynamicNight ? 2131230879 : 2131230876;
            builderL.l = dynamicNight ? 2131230879 : 2131230876;
            p.b(builderL.a());
            return;
        }
        // 没有封面地址时，随机选用一张本地占位图
        d2.c_2 range = new d2.c_2(1, 3, 1);
        b2.d_2 random = b2.e_2.i;
        Y1.h_2.e(random, "random");
        int i;
        try {
            i = y2.l_2.x(random, range);
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException from x is rethrown as a NoSuchElementException carrying
            // the same message.
            throw new NoSuchElementException(e.getMessage());
        }
        if (dynamicNight) {
            if (i == 1) {
                placeholder = 2131230879;
            } else if (i != 2) {
                placeholder = 2131230881;
            } else {
                placeholder = 2131230880;
            }
        } else if (i == 1) {
            placeholder = 2131230876;
        } else if (i != 2) {
            placeholder = 2131230878;
        } else {
            placeholder = 2131230877;
        }
        iv.setImageResource(placeholder);
    }
}
