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

    public PlaylistNameDialogListener(EditText editText, Course course, CourseDetailActivity courseDetailActivity, int i) {
        this.task = i;
        this.nameInput = editText;
        this.course = course;
        this.activity = courseDetailActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        CourseDetailActivity courseDetailActivity = this.activity;
        Course course = this.course;
        EditText editText = this.nameInput;
        switch (this.task) {
            case 0:
                int i2 = CourseDetailActivity.defaultSpeedIndex;
                // The name is trimmed before the length check, so a name of only spaces counts as
                // empty and nothing is created; "  Focus " becomes "Focus".
                String trim = StringsKt.trim(editText.getText().toString()).toString();
                if (trim.length() > 0) {
                    // createPlaylist's return value is used as the playlist id for addToPlaylist.
                    // addToPlaylist's boolean result is ignored, so the toast always uses the
                    // added wording.
                    AppUtils.addToPlaylist(AppUtils.createPlaylist(trim), course.getId());
                    courseDetailActivity.showToast("已加入「" + trim + "」");
                    return;
                }
                return;
            default:
                int i3 = CourseDetailActivity.defaultSpeedIndex;
                String trim2 = StringsKt.trim(editText.getText().toString()).toString();
                if (trim2.length() > 0) {
                    AppUtils.addToPlaylist(AppUtils.createPlaylist(trim2), course.getId());
                    courseDetailActivity.showToast("已加入「" + trim2 + "」");
                    return;
                }
                return;
        }
    }
}
