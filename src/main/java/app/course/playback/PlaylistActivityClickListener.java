/*
 * Handles button clicks in PlaylistActivity: mode 0 closes the activity, and any other mode opens
 * a dialog with a text field for creating a new playlist.
 */
package app.course.playback;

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


    @Override public final void onClick(View view) {
        switch (mode) {
            case 0:
                activity.finish();
                break;
            default:
                // This EditText is handed to DialogClickListener with mode 1, so the confirm
                // handler gets the same field the user types into; the cancel button is given a
                // null listener.
                EditText nameInput = new EditText(activity);
                nameInput.setHint("列表名称");
                nameInput.setPadding(40, 30, 40, 30);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("新建播放列表").setView(nameInput);
                builder.setPositiveButton("创建", new DialogClickListener(nameInput, activity, 1));
                builder.setNegativeButton("取消", null);
                builder.show();
        }
    }

}
