/*
 * Click handler for the history screen: kind 0 closes the activity, and any other kind wipes the
 * stored playback history and positions, then reloads the list.
 */
package app.course.playback;

import android.view.View;
import android.widget.Toast;

import app.utils.AppUtils;
import top.brirotro.sp.nativeapp.ui.HistoryActivity;

public final class ClearHistoryClickListener implements View.OnClickListener
{
    public final int kind;
    public final HistoryActivity activity;

    public ClearHistoryClickListener(HistoryActivity activity, int kind)
    {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        switch (this.kind)
        {
            case 0:
                int requestCode = HistoryActivity.MODE_DEFAULT;
                this.activity.finish();
                break;

            default:
                requestCode = HistoryActivity.MODE_DEFAULT;
                // The keys are reset to an empty JSON array and an empty JSON object rather than
                // removed. Each edit is written separately by its own apply.
                AppUtils.prefs.edit().putString("history", "[]").apply();
                AppUtils.prefs.edit().putString("positions", "{}").apply();

                Toast toast = Toast.makeText(this.activity,
                        "已清空播放记录",
                        Toast.LENGTH_SHORT);
                toast.show();

                // apply updates the in-memory preferences at once, so the reload already sees the
                // emptied values.
                this.activity.loadHistory();
                break;
        }
    }
}
