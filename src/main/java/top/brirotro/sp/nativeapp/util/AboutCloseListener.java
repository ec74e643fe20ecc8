/*
 * Dialog button listener that only dismisses the dialog it belongs to.
 */
package top.brirotro.sp.nativeapp.util;

import android.content.DialogInterface;

public class AboutCloseListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
