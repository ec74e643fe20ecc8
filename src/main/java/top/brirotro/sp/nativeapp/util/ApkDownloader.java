/*
 * Queues a URL as an APK download in the system DownloadManager, then opens the system downloads
 * screen. If any step throws, a short toast is shown instead.
 */
package top.brirotro.sp.nativeapp.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

public class ApkDownloader {

    /**
     * 通过系统 DownloadManager 下载 APK，并打开下载列表。
     */
    public static void start(Context ctx, String url) {
        // Null arguments return silently with no toast, while a blank URL throws into the catch
        // below and does show one.
        if (ctx == null || url == null) return;
        try {
            String trimmed = url.trim();
            if (TextUtils.isEmpty(trimmed)) throw new IllegalArgumentException("empty url");

            Uri uri = Uri.parse(trimmed);
            DownloadManager.Request req = new DownloadManager.Request(uri);
            req.setTitle("ARK Course 更新");
            req.setMimeType("application/vnd.android.package-archive");
            req.allowScanningByMediaScanner();
            DownloadManager dm = (DownloadManager)
                ctx.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
            if (dm != null) {
                dm.enqueue(req);
                // 给用户视觉反馈
                Intent intent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
                // NEW_TASK lets this start from any Context, including one that is not an
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(intent);
            }
        } catch (Throwable ignored) {
            Toast.makeText(ctx, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }
}
