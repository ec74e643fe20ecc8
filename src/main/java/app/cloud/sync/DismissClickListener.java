/*
 * Button listener whose only action is to dismiss the dialog that was clicked.
 */
package app.cloud.sync;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
