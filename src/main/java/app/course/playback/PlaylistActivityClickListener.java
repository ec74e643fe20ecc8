/*
 * Handles button clicks in PlaylistActivity: mode 0 closes the activity, and any other mode opens
 * a dialog with a text field for creating a new playlist.
 */
package app.course.playback;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.cloud.sync.DialogClickListener;
import top.brirotro.sp.nativeapp.ui.PlaylistActivity;

public final class PlaylistActivityClickListener implements View.OnClickListener {
    public final int mode;
    public final PlaylistActivity activity;

    public PlaylistActivityClickListener(PlaylistActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }


    @Override public final void onClick(View v) {
        switch (mode) {
            case 0:
                activity.finish();
                break;
            default:
                Context _this = (Context) activity;
                // This EditText is handed to DialogClickListener with mode 1, so the confirm
                // handler gets the same field the user types into; the cancel button is given a
                // null listener.
                EditText et = new EditText(_this);
                et.setHint("列表名称");
                et.setPadding(40, 30, 40, 30);
                AlertDialog.Builder b = new AlertDialog.Builder(_this).setTitle("新建播放列表").setView(et);
                b.setPositiveButton("创建", new DialogClickListener(et, activity, 1));
                b.setNegativeButton("取消", null);
                b.show();
        }
    }

}
