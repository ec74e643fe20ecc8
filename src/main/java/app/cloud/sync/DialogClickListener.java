/*
 * Serves two dialog button actions from one class, chosen by mode and applied to the two untyped
 * objects captured at construction. Mode 0 starts an APK download from a MainActivity and a URL.
 * Mode 1 reads a name from an EditText and reloads a PlaylistActivity. Any other mode does
 * nothing.
 */
package app.cloud.sync;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;

import app.utils.AppUtils;

import kotlin.text.StringsKt;

import top.brirotro.sp.nativeapp.ui.MainActivity;
import top.brirotro.sp.nativeapp.ui.PlaylistActivity;
import top.brirotro.sp.nativeapp.util.ApkDownloader;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object first;
    public final Object second;

    /**
     * first and second must have the types the chosen mode casts them to, otherwise the click
     * fails with a ClassCastException.
     */
    public DialogClickListener(Object first, Object second, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Object first = this.first;
        Object second = this.second;
        switch (this.mode) {
            case 0:
                MainActivity activity = (MainActivity) first;
                String url = (String) second;
                try {
                    // ApkDownloader tells the user of a failed start; anything else is logged here.
                    ApkDownloader.start(activity, url);
                } catch (Exception e) {
                    Log.w("Update", "download failed", e);
                }
                break;
            case 1:
                String name = StringsKt.trim(((EditText) first).getText().toString()).toString();
                // If the text returned by trim is empty nothing happens; only a non-empty name
                // reaches createPlaylist and is followed by reload.
                if (name.length() > 0) {
                    AppUtils.createPlaylist(name);
                    ((PlaylistActivity) second).reload();
                }
                break;
            default:
                break;
        }
    }
}
