/*
 * Checks the server for a newer version, with a 24-hour throttle kept in shared preferences. check
 * builds the URL from AboutDialog's primary base address and returns early while throttled.
 * Otherwise it hands the activity and URL to a runnable started on a new thread. fetchJson is a
 * blocking GET that returns the body or null on any failure. markThrottle and clearThrottle write
 * and remove the timestamp that isThrottled reads, and showUpToDate builds its dialog from
 * buildUpToDateMessage.
 */
package top.brirotro.sp.nativeapp.util;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 检查更新：从服务器拉取版本信息并提示更新。
 */
public class ForceUpdate {

    public static final String TG_CONTACT = "@sample_dev";

    private static final String PATH = "/apk/version.json";
    private static final int TIMEOUT_MS = 10_000;

    private static final String PREF = "force_update_pref";
    private static final String THROTTLE_KEY = "last_check_ts";
    /**
     * 86,400,000 ms, compared with the time elapsed since the stored timestamp.
     */
    private static final long THROTTLE_MS = 24L * 60 * 60 * 1000; // 24 小时

    /**
     * The Context argument is not read; the URL is the primary base plus the version path.
     */
    public static String buildUrl(Context ctx) {
        try {
            return AboutDialog.BASE_PRIMARY + PATH;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * 检查更新；上次确认已是最新版本后 24 小时内跳过。
     */
    public static void check(Activity activity) {

        if (activity == null) return;

        try {

            String url = buildUrl(activity);

            if (url == null) return;

            // While throttled, no request is made and nothing is shown.
            if (isThrottled(activity)) return;

            // Network access is not allowed on the main thread, so each call starts the check on a
            // new thread.
            runInThread(new UpdateCheckRunnable(activity, url));

        } catch (Throwable ignored) {}
    }

    /** 已是最新版本时的提示文字。 */
    public static String buildUpToDateMessage(Activity activity) {

        StringBuilder sb = new StringBuilder();

        sb.append("您正在使用最新版本，无需更新。\n\n")
          .append("当前版本：").append(AboutDialog.versionName(activity)).append("\n")
          .append("build：").append(AboutDialog.versionCode(activity))
          .append("\n\n")
          .append("──────────────────")
          .append("\n\n")
          .append("遇到问题或有建议，欢迎联系我们：\n")
          .append("✈ Telegram：@sample_dev");

        return sb.toString();
    }

    public static String fetchJson(String urlString) {

        if (urlString == null) return null;

        try {

          URL url = new URL(urlString);

          // openConnection does not connect yet, so the timeouts and headers below must be set
          // before connect().
          HttpURLConnection c = (HttpURLConnection) url.openConnection();
          try {
            c.setConnectTimeout(TIMEOUT_MS);
            c.setReadTimeout(TIMEOUT_MS);
            c.setRequestMethod("GET");
          c.setRequestProperty("User-Agent", "Sample-App");
          c.setRequestProperty("Cache-Control", "no-cache");

          c.connect();

          // Any status other than 200 yields null, as does any exception below.
          if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
            return null;
          }

          InputStream is = c.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            // Copies the body in 4 KB chunks until read returns a non-positive count.
            while ((len = is.read(buf)) > 0) {
                bos.write(buf, 0, len);
            }
          is.close();
            // toString decodes the bytes with the platform default charset.
            return bos.toString();
          } finally {
            // Releases the connection on every path, with its stream when reading fails part way.
            c.disconnect();
          }

        } catch (Throwable t) {

            return null;
        }
    }

    public static boolean isThrottled(Context ctx) {
        if (ctx == null) return false;
        try {
            long lastCheck = ctx.getSharedPreferences(PREF, Context.MODE_PRIVATE)
                    .getLong(THROTTLE_KEY, 0L);
            // A missing or zero timestamp means no check has been recorded, so the check is
            // allowed.
            if (lastCheck <= 0L) return false;
            // Example: a stamp 3 hours old gives 10,800,000 < 86,400,000, so the check is
            // throttled, while one 25 hours old is not. A stamp in the future gives a negative
            // difference and also counts as throttled.
            return (System.currentTimeMillis() - lastCheck) < THROTTLE_MS;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * 记录本次检查时间。
     * */
    public static void markThrottle(Context ctx) {
        if (ctx == null) return;
        try {
            // apply writes asynchronously, so the stamp is visible in memory at once but may not
            // reach disk if the process ends right away.
            ctx.getSharedPreferences(PREF, Context.MODE_PRIVATE)
                    .edit()
                    .putLong(THROTTLE_KEY, System.currentTimeMillis())
                    .apply();
        } catch (Throwable ignored) {}
    }

    /**
     * 清除检查时间记录。
     * */
    public static void clearThrottle(Context ctx) {
        if (ctx == null) return;
        try {
            ctx.getSharedPreferences(PREF, Context.MODE_PRIVATE)
                    .edit().remove(THROTTLE_KEY).apply();
        } catch (Throwable ignored) {}
    }

    public static void runInThread(Runnable r) {
        if (r == null) return;
        try {
            // Each call starts a fresh, unpooled thread, and a failure to start it is dropped
            // silently.
            new Thread(r).start();
        } catch (Throwable ignored) {}
    }

    public static void showUpToDate(Activity activity) {
        if (activity == null) return;
        try {
            AlertDialog.Builder b = new AlertDialog.Builder(activity).setTitle("✅ 已是最新版本");
            b.setMessage(buildUpToDateMessage(activity));
            b.setPositiveButton("知道了", new UpToDateOkListener());
            b.setCancelable(true);
            b.show();
        } catch (Throwable ignored) {}
    }
}
