/*
 * Click listener that opens AboutDialog for the activity it was built with.
 */
package top.brirotro.sp.nativeapp.util;

import android.app.Activity;
import android.view.View;

public class AboutButtonListener implements View.OnClickListener {
    public final Activity activity;

    public AboutButtonListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AboutDialog.show(activity);
    }
}
