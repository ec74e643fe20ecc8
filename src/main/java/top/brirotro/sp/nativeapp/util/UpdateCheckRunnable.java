/*
 * Fetches the update JSON and compares the remote versionCode with the installed one. A newer
 * version opens UpdateDialog; otherwise the throttle is marked and an up-to-date notice is shown.
 * Every dialog and toast is posted to the UI thread. A null response or any exception falls
 * through to a failure toast.
 */
package top.brirotro.sp.nativeapp.util;

import android.app.Activity;
import android.widget.Toast;

import org.json.JSONObject;

public class UpdateCheckRunnable implements Runnable {
    public final Activity activity;
    public final String url;

    public UpdateCheckRunnable(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void run() {
        try {
            String json = ForceUpdate.fetchJson(this.url);
            if (json != null) {
                JSONObject info = new JSONObject(json);
                // A missing versionCode reads as 0 and is never newer than a positive local code.
                // For example, remote 12 against local 11 opens the dialog, while 11 against 11
                // counts as up to date.
                int remoteVc = info.optInt("versionCode", 0);
                String remoteVn = info.optString("versionName", "");
                String downloadUrl = info.optString("downloadUrl", "");
                String changelog = info.optString("changelog", "");
                boolean forceUpdate = info.optBoolean("forceUpdate", false);
                int localVc = AboutDialog.versionCode(this.activity);
                // 对话框须在主线程创建
                if (remoteVc > localVc) {
                    this.activity.runOnUiThread(() ->
                            UpdateDialog.show(this.activity, remoteVn, downloadUrl, changelog, forceUpdate));
                } else {
                    ForceUpdate.markThrottle(this.activity);
                    this.activity.runOnUiThread(() -> ForceUpdate.showUpToDate(this.activity));
                }

                // Returning here skips the failure toast once a response has been handled.
                return;
            }
        } catch (Throwable ignored) {
        }

        // Wrapped separately so a failure while posting the toast is also ignored.
        try {
            this.activity.runOnUiThread(() ->
                    Toast.makeText(this.activity, "检查更新失败，请检查网络后重试", Toast.LENGTH_LONG).show());
        } catch (Throwable ignored) {
        }

    }
}
