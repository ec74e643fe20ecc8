/*
 * Builds the new-version dialog as a Runnable holding the activity and the update details in
 * fields. The positive button hands the download URL to DialogClickListener mode 0, and
 * forceUpdate controls whether the dialog can be dismissed.
 */
package app.cloud.sync;

import androidx.appcompat.app.AlertDialog;

import kotlin.text.StringsKt;

import top.brirotro.sp.nativeapp.ui.MainActivity;

public final class UpdatePromptTask implements Runnable {
    public final MainActivity activity;
    public final String version;
    public final String message;
    public final String downloadUrl;
    public final boolean forceUpdate;

    public UpdatePromptTask(MainActivity activity, String version, String message, String downloadUrl, boolean forceUpdate) {
        this.activity = activity;
        this.version = version;
        this.message = message;
        this.downloadUrl = downloadUrl;
        this.forceUpdate = forceUpdate;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        boolean forceUpdate = this.forceUpdate;
        String version = this.version;
        String message = this.message;
        String downloadUrl = this.downloadUrl;
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("\ud83c\udf89 \u53d1\u73b0\u65b0\u7248\u672c ".concat(version));
            // 没有更新说明时使用默认文案
            String text = StringsKt.isBlank(message) ? "\u6709\u65b0\u7248\u672c\u53ef\u7528\uff0c\u5efa\u8bae\u66f4\u65b0\u3002" : message;
            builder.setMessage(text);
            // Mode 0 ties this button to ApkDownloader.start with this activity and URL.
            builder.setPositiveButton("\u7acb\u5373\u66f4\u65b0", new DialogClickListener(activity, downloadUrl, 0));
            // 强制更新时对话框不可取消，也没有“稍后”按钮
            builder.setCancelable(!forceUpdate);
            if (!forceUpdate) {
                builder.setNegativeButton("\u7a0d\u540e", new DismissClickListener());
            }
            // Exceptions raised anywhere while building the dialog, including from show, are
            // swallowed and leave no trace.
            AlertDialog dialog = builder.show();
            // A forced update keeps its dialog up after 立即更新, so the old version stays blocked.
            if (forceUpdate) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                        v -> new DialogClickListener(activity, downloadUrl, 0).onClick(dialog, AlertDialog.BUTTON_POSITIVE));
            }
        } catch (Exception e) {
        }
    }
}
