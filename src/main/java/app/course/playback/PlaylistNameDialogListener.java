/*
 * Confirm handler for the new-playlist name dialog. It trims the typed name, creates a playlist
 * with it, adds the course, and shows a toast containing the name. Both task values run the same
 * steps.
 */
package app.course.playback;

import android.content.DialogInterface;
import android.widget.EditText;

import kotlin.text.StringsKt;
import top.brirotro.sp.nativeapp.model.Course;
import top.brirotro.sp.nativeapp.ui.CourseDetailActivity;
import app.utils.AppUtils;

public final class PlaylistNameDialogListener implements DialogInterface.OnClickListener {
    public final int task;
    public final EditText nameInput;
    public final Course course;
    public final CourseDetailActivity activity;

    public PlaylistNameDialogListener(EditText nameInput, Course course, CourseDetailActivity activity, int task) {
        this.task = task;
        this.nameInput = nameInput;
        this.course = course;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CourseDetailActivity courseDetailActivity = this.activity;
        Course course = this.course;
        EditText editText = this.nameInput;
        switch (this.task) {
            case 0:
                int i2 = CourseDetailActivity.defaultSpeedIndex;
                // The name is trimmed before the length check, so a name of only spaces counts as
                // empty and nothing is created; "  Focus " becomes "Focus".
                String name = StringsKt.trim(editText.getText().toString()).toString();
                if (name.length() > 0) {
                    // createPlaylist's return value is used as the playlist id for addToPlaylist.
                    // addToPlaylist's boolean result is ignored, so the toast always uses the
                    // added wording.
                    AppUtils.addToPlaylist(AppUtils.createPlaylist(name), course.getId());
                    courseDetailActivity.showToast("已加入「" + name + "」");
                    return;
                }
                return;
            default:
                int i3 = CourseDetailActivity.defaultSpeedIndex;
                String trimmedName = StringsKt.trim(editText.getText().toString()).toString();
                if (trimmedName.length() > 0) {
                    AppUtils.addToPlaylist(AppUtils.createPlaylist(trimmedName), course.getId());
                    courseDetailActivity.showToast("已加入「" + trimmedName + "」");
                    return;
                }
                return;
        }
    }
}
