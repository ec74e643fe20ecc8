/*
 * Button handler on the course detail screen that opens a second dialog asking for a new playlist
 * name. PlaylistNameDialogListener handles the confirmed name: it creates the playlist and adds
 * this course to it. The two modes differ only in the task code they pass on, and that listener
 * treats both codes the same way.
 */
package app.course.playback;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import top.brirotro.sp.nativeapp.model.Course;
import top.brirotro.sp.nativeapp.ui.CourseDetailActivity;

public final class CreatePlaylistDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final CourseDetailActivity activity;
    public final Course course;

    /**
     * Argument order differs from field order: the int comes last and becomes mode.
     */
    public CreatePlaylistDialogListener(CourseDetailActivity activity, Course course, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.course = course;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        final Course course = this.course;
        final CourseDetailActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                int i2 = CourseDetailActivity.defaultSpeedIndex;
                // A new EditText is built on every click, so no text carries over between dialogs.
                // setPadding takes pixels, so the 40 and 30 insets do not scale with screen
                // density.
                final EditText editText = new EditText(activity);
                editText.setHint("列表名称");
                editText.setPadding(40, 30, 40, 30);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("新建播放列表").setView(editText);
                builder.setPositiveButton("创建", new PlaylistNameDialogListener(editText, course, activity, 1));
                builder.setNegativeButton("取消", null);
                builder.show();
                return;
            default:
                int i3 = CourseDetailActivity.defaultSpeedIndex;
                final EditText editText2 = new EditText(activity);
                editText2.setHint("列表名称");
                editText2.setPadding(40, 30, 40, 30);
                AlertDialog.Builder builder2 = new AlertDialog.Builder(activity).setTitle("新建播放列表").setView(editText2);
                builder2.setPositiveButton("创建", new PlaylistNameDialogListener(editText2, course, activity, 0));
                builder2.setNegativeButton("取消", null);
                builder2.show();
                return;
        }
    }
}
