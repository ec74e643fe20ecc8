package top.brirotro.sp.nativeapp.util;

import android.app.Activity;
import android.widget.Toast;

import org.json.JSONObject;

public class ForceUpdate$1 implements Runnable {
    public final Activity activity;
    public final String url;

    public ForceUpdate$1(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void run() {
        try {
            String json = ForceUpdate.fetchJson(this.url);
            if (json != null) {
                JSONObject obj = new JSONObject(json);
                int remoteVc = obj.optInt("versionCode", 0);
                String remoteVn = obj.optString("versionName", "");
                String downloadUrl = obj.optString("downloadUrl", "");
                String changelog = obj.optString("changelog", "");
                boolean forceUpdate = obj.optBoolean("forceUpdate", false);
                int localVc = AboutDialog.versionCode(this.activity);
                // 对话框须在主线程创建
                if (remoteVc > localVc) {
                    this.activity.runOnUiThread(() ->
                            ForceUpdate$2.show(this.activity, remoteVn, downloadUrl, changelog, forceUpdate));
                } else {
                    ForceUpdate.markThrottle(this.activity);
                    this.activity.runOnUiThread(() -> ForceUpdate.showUpToDate(this.activity));
                }

                return;
            }
        } catch (Throwable ignored) {
        }

        try {
            this.activity.runOnUiThread(() ->
                    Toast.makeText(this.activity, "检查更新失败，请检查网络后重试", Toast.LENGTH_LONG).show());
        } catch (Throwable ignored) {
        }

    }
}
