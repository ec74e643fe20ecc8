package top.brirotro.sp.nativeapp.util;

import android.app.Activity;
import android.content.Context;

import i.b_2;
import i.f;

/**
 * 「关于 + 版本」对话框。
 *
 * <p>展示当前版本、包名与开发者联系方式，并提供「检查更新」入口。</p>
 */
public class AboutDialog {

    /** 主部署地址 */
    public static final String BASE_PRIMARY = "https://primary.example";
    /** 备用部署地址 */
    public static final String BASE_BACKUP  = "https://backup.example";

    /** 显示关于对话框。 */
    public static void show(Activity activity) {
        if (activity == null) return;
        try {
            f b = new f(activity).setTitle("关于与版本");
            b.a.f = buildMessage(activity);
            b.b("检查更新", new AboutDialog$1(activity));
            b_2 params = b.a;
            params.i = "关闭";
            params.j = new AboutDialog$2();
            b.a.m = true;
            b.c();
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

    public static int versionCode(Context ctx) {
        try {
            return ctx.getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0)
                    .versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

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
