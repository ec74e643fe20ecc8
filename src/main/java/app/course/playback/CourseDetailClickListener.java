/*
 * One click listener class serves many controls of CourseDetailActivity, and the action index
 * picks the behaviour. It reads and writes the activity's fields course, speedIndex, speeds,
 * auSpeed and mainHandler directly. Action 0 and the default move to the next and previous course,
 * 1 opens QueueActivity, 2 cycles the speed, 3 shows a no-video toast and 4 finishes. Action 5
 * shares, 6 toggles fullscreen, 7 adds the course to a playlist, and 8 to 10 toggle play/pause.
 */
package app.course.playback;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.media3.session.MediaController;

import java.util.ArrayList;

import app.cloud.sync.Playlist;
import app.player.MediaControllerHolder;
import app.utils.AppUtils;
import kotlin.jvm.internal.Intrinsics;
import top.brirotro.sp.nativeapp.model.Course;
import top.brirotro.sp.nativeapp.ui.CourseDetailActivity;
import top.brirotro.sp.nativeapp.ui.QueueActivity;
import top.brirotro.sp.nativeapp.ui.ShareActivity;

public final class CourseDetailClickListener implements View.OnClickListener {
    public final int action;

    public final CourseDetailActivity activity;

    public CourseDetailClickListener(CourseDetailActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CourseDetailActivity activity = this.activity;
        switch (action) {
            case 0: {
                int defaultSpeedIndex = CourseDetailActivity.defaultSpeedIndex;
                activity.playAdjacent(1);
                return;
            }
            case 1: {
                int defaultSpeedIndex = CourseDetailActivity.defaultSpeedIndex;
                activity.startActivity(new Intent(activity, QueueActivity.class));
                return;
            }
            case 2: {
                // Cycle to the next playback speed
                activity.speedIndex = (activity.speedIndex + 1) % activity.speeds.length;
                // The modulo wraps the index, so with five speeds index 4 goes to 0; the index and
                // label still change when MediaControllerHolder.controller is null, and only the
                // player call is skipped.
                float speed = activity.speeds[activity.speedIndex];
                MediaController controller = MediaControllerHolder.controller;
                if (controller != null) {
                    controller.setPlaybackSpeed(speed);
                }
                TextView speedView = activity.auSpeed;
                if (speedView == null) {
                    // An unset auSpeed ends in an exception after the speed has already been
                    // applied to the player.
                    Intrinsics.throwUninitializedPropertyAccessException("auSpeed");
                    throw null;
                }
                speedView.setText(speed + "x");
                return;
            }
            case 3: {
                int defaultSpeedIndex = CourseDetailActivity.defaultSpeedIndex;
                activity.showToast("该课程暂无视频");
                return;
            }
            case 4: {
                int defaultSpeedIndex = CourseDetailActivity.defaultSpeedIndex;
                activity.finish();
                return;
            }
            case 5: {
                final Course course = activity.course;
                // A null course makes both sharing here and adding to a playlist in action 7 do
                // nothing.
                if (course != null) {
                    Intent intent = new Intent(activity, ShareActivity.class);
                    intent.putExtra("id", course.getId());
                    intent.putExtra("title", course.getTitle());
                    activity.startActivity(intent);
                }
                return;
            }
            case 6: {
                int defaultSpeedIndex = CourseDetailActivity.defaultSpeedIndex;
                activity.toggleFullscreen();
                return;
            }
            case 7: {
                final Course course = activity.course;
                if (course != null) {
                    ArrayList playlists = AppUtils.loadPlaylists();
                    // With no playlists the user is only offered to create one, and
                    // CreatePlaylistDialogListener mode 0 keeps the course for it.
                    if (playlists.isEmpty()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("还没有播放列表");
                        builder.setMessage("要现在新建一个吗？");
                        builder.setPositiveButton("新建", new CreatePlaylistDialogListener(activity, course, 0));
                        builder.setNegativeButton("取消", null);
                        builder.show();
                    } else {
                        ArrayList names = new ArrayList<>(playlists.size());
                        // Names are added in the order of playlists, and the same list goes to
                        // PlaylistChoiceDialogListener, so a picked row's position matches that
                        // position in playlists.
                        for (Playlist playlist : (ArrayList<Playlist>) playlists) {
                            names.add(playlist.name);
                        }
                        String[] nameArray = (String[]) names.toArray(new String[0]);
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("加入播放列表");
                        CharSequence[] items = (CharSequence[]) nameArray;
                        PlaylistChoiceDialogListener choiceListener = new PlaylistChoiceDialogListener(playlists, course, activity, 0);
                        builder.setItems(items, choiceListener);
                        // Even when playlists exist, the 新建列表 neutral button
                        // still offers a new one, using mode 1.
                        CreatePlaylistDialogListener createListener = new CreatePlaylistDialogListener(activity, course, 1);
                        builder.setNeutralButton("新建列表", createListener);
                        builder.setNegativeButton("取消", null);
                        builder.show();
                    }
                }
                return;
            }
            case 8: {
                int defaultSpeedIndex = CourseDetailActivity.defaultSpeedIndex;
                MediaControllerHolder.togglePlayPause();
                // CourseDetailRunnable runs 150 ms after the toggle call instead of in the same
                // step; actions 8, 9 and 10 differ only in the mode passed to it (1, 2 and 4).
                activity.mainHandler.postDelayed(new CourseDetailRunnable(activity, 1), 150L);
                return;
            }
            case 9: {
                int defaultSpeedIndex = CourseDetailActivity.defaultSpeedIndex;
                MediaControllerHolder.togglePlayPause();
                activity.mainHandler.postDelayed(new CourseDetailRunnable(activity, 2), 150L);
                return;
            }
            case 10: {
                int defaultSpeedIndex = CourseDetailActivity.defaultSpeedIndex;
                MediaControllerHolder.togglePlayPause();
                activity.mainHandler.postDelayed(new CourseDetailRunnable(activity, 4), 150L);
                return;
            }
            default: {
                int defaultSpeedIndex = CourseDetailActivity.defaultSpeedIndex;
                // The default covers every index outside 0 to 10 and moves to the previous course.
                activity.playAdjacent(-1);
                return;
            }
        }
    }
}
