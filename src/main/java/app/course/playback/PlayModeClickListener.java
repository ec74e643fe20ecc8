/*
 * The mini player's play-mode button: each click moves the shared play mode on (LIST_LOOP, then
 * SHUFFLE, then SINGLE_LOOP, then back), saves it as "pl_mode" so App restores it at the next
 * start, shows the new mode's icon on the button and names the mode in a toast. The kind is fixed
 * at construction; the main screen builds kind 2.
 */
package app.course.playback;

import android.view.View;
import android.widget.Toast;

import app.player.MediaControllerHolder;
import app.player.PlayMode;
import app.player.PlaybackQueue;
import top.brirotro.sp.nativeapp.ui.MainActivity;

public final class PlayModeClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final View modeView;
    public final int kind;

    public PlayModeClickListener(MainActivity activity, View modeView, int kind) {
        this.activity = activity;
        this.modeView = modeView;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        PlayMode mode = MediaControllerHolder.cyclePlayMode();
        PlaybackQueue.persist();
        MainActivity.updatePlayModeIcon(modeView);
        String label;
        switch (mode) {
            case SHUFFLE: label = "随机播放"; break;
            case SINGLE_LOOP: label = "单曲循环"; break;
            default: label = "列表循环"; break;
        }
        Toast.makeText(activity, label, Toast.LENGTH_SHORT).show();
    }
}
