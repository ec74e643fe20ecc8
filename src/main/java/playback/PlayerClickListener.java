/*
 * The video player screen's buttons, by kind: 0 (back) closes the screen, 1 (the header's second
 * button, next to the title) shares the video's course through the share screen, 2 (retry) builds
 * the player again.
 */
package playback;

import android.content.Intent;
import android.view.View;

import top.brirotro.sp.nativeapp.ui.ShareActivity;
import top.brirotro.sp.nativeapp.ui.VideoPlayerActivity;

public final class PlayerClickListener implements View.OnClickListener {
    public final VideoPlayerActivity activity;
    public final int kind;

    public PlayerClickListener(VideoPlayerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                activity.finish();
                return;
            case 1: {
                Intent intent = new Intent(activity, ShareActivity.class);
                intent.putExtra("id", activity.courseId);
                intent.putExtra("title", activity.videoTitle);
                activity.startActivity(intent);
                return;
            }
            default:
                activity.startPlayback();
                return;
        }
    }
}
