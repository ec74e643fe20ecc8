/*
 * Builds and shows the new-version dialog. A forced update gets no "later" button and cannot be
 * cancelled, and its update button starts the download while the dialog stays open.
 */
package top.brirotro.sp.nativeapp.util;

import android.app.Activity;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

public class UpdateDialog {

    // 展示 更新弹窗。
    public static void show(Activity activity, String remoteVn, String downloadUrl, String changelog, boolean forceUpdate) {
        // A null activity shows nothing.
        if (activity == null) return;
        try {
            AlertDialog.Builder b = new AlertDialog.Builder(activity).setTitle("\ud83c\udf89 发现新版本 " + remoteVn);
            b.setMessage(TextUtils.isEmpty(changelog) ? "有新版本可用，建议更新。" : changelog);
            b.setPositiveButton("立即更新", new UpdateDownloadListener(activity, downloadUrl));
            // 强制更新时不提供「稍后」且不可取消
            if (!forceUpdate) {
                b.setNegativeButton("稍后", new UpdateLaterListener());
            }
            b.setCancelable(!forceUpdate);
            AlertDialog dialog = b.show();
            // 强制更新时点「立即更新」后弹窗保持显示
            if (forceUpdate) {
                // Replacing the listener on the shown button bypasses AlertDialog's automatic
                // dismiss, so the user can start the download again.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> ApkDownloader.start(activity, downloadUrl));
            }
        } catch (Exception ignored) {}
    }
}
