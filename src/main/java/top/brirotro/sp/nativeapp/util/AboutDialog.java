/*
 * Builds and shows a cancelable about dialog whose text holds the app's version name, version code
 * and package name, with one button that leads to an update check listener. The version lookups
 * read PackageInfo for the app's own package and fall back to fixed values when they fail.
 * ForceUpdate reuses these lookups and the base address defined here.
 */
package top.brirotro.sp.nativeapp.util;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * 「关于 + 版本」对话框。
 *
 * <p>展示当前版本、包名与开发者联系方式，并提供「检查更新」入口。</p>
 */
public class AboutDialog {

    /** 主部署地址 */
    public static final String BASE_PRIMARY = System.getProperty("ark.server", "https://primary.example");
    /** 备用部署地址 */
    public static final String BASE_BACKUP  = "https://backup.example";

    /** 显示关于对话框。 */
    public static void show(Activity activity) {
        // Any exception while building or showing the dialog is swallowed, so the caller never
        // fails.
        if (activity == null) return;
        try {
            AlertDialog.Builder b = new AlertDialog.Builder(activity).setTitle("关于与版本");
            b.setMessage(buildMessage(activity));
            b.setPositiveButton("检查更新", new CheckUpdateListener(activity));
            b.setNegativeButton("关闭", new AboutCloseListener());
            b.setCancelable(true);
            b.show();
        } catch (Exception ignored) {}
    }

    public static String buildMessage(Activity activity) {
        StringBuilder sb = new StringBuilder();
        sb.append("当前版本：").append(versionName(activity)).append("\n");
        sb.append("build：").append(versionCode(activity)).append("\n\n");
        sb.append("包名：").append(activity.getPackageName()).append("\n");
        sb.append("\n");
        sb.append("\n");
        sb.append("联系开发者：Telegram @sample_dev\n");
        sb.append("\n");
        sb.append("点「检查更新」可立即查询最新版本。");
        return sb.toString();
    }

    /**
     * Flag 0 asks for no extra package data; any lookup failure yields 0.
     */
    public static int versionCode(Context ctx) {
        try {
            return ctx.getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0)
                    .versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns "unknown" on failure; if the manifest sets no versionName the result is null, and
     * StringBuilder then appends the text "null".
     */
    public static String versionName(Context ctx) {
        try {
            return ctx.getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0)
                    .versionName;
        } catch (Exception e) {
            return "unknown";
        }
    }
}
