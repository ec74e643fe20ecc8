/*
 * Dialog button listener that starts ApkDownloader with the stored activity and URL. For forced
 * updates, UpdateDialog replaces it on the shown button.
 */
package top.brirotro.sp.nativeapp.util;

import android.app.Activity;
import android.content.DialogInterface;

public class UpdateDownloadListener implements DialogInterface.OnClickListener {

    public final Activity activity;
    public final String url;

    public UpdateDownloadListener(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ApkDownloader.start(activity, url);
    }
}
