/*
 * Dialog button listener that runs ForceUpdate.check for the activity it was built with.
 */
package top.brirotro.sp.nativeapp.util;

import android.app.Activity;
import android.content.DialogInterface;

public class CheckUpdateListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public CheckUpdateListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ForceUpdate.check(activity);
    }
}
