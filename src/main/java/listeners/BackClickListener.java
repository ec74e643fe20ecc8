/*
 * The back button of a list screen: a click closes the screen. The kind is fixed at construction;
 * the favourites screen builds kind 3.
 */
package listeners;

import android.app.Activity;
import android.view.View;

public final class BackClickListener implements View.OnClickListener {
    public final int kind;
    public final Activity activity;

    public BackClickListener(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
