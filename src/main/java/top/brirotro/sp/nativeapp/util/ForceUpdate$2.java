package top.brirotro.sp.nativeapp.util;

import android.app.Activity;
import android.text.TextUtils;

import i.b_2;
import i.f;

public class ForceUpdate$2 {

    // 展示 更新弹窗。
    public static void show(Activity activity, String remoteVn, String downloadUrl, String changelog, boolean forceUpdate) {
        if (activity == null) return;
        try {
            f b = new f(activity).setTitle("\ud83c\udf89 发现新版本 " + remoteVn);
            b.a.f = TextUtils.isEmpty(changelog) ? "有新版本可用，建议更新。" : changelog;
            b.b("立即更新", new ForceUpdate$2$1(activity, downloadUrl));
            // 强制更新时不提供「稍后」且不可取消
            if (!forceUpdate) {
                b_2 params = b.a;
                params.i = "稍后";
                params.j = new ForceUpdate$2$2();
            }
            b.a.m = !forceUpdate;
            b.c();
        } catch (Exception ignored) {}
    }
}
