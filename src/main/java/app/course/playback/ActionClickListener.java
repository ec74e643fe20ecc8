/*
 * Shared click handler whose action picks one of three behaviours: 0 is a day cell in the calendar
 * grid, 1 is a category tap on the main screen, and any other value is a share button. target,
 * payload and value are cast differently for each action, so the constructor arguments must match
 * the action given.
 */
package app.course.playback;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import java.util.List;
import java.util.Objects;

import app.cloud.sync.ServerRouter;
import top.brirotro.sp.nativeapp.model.Course;
import top.brirotro.sp.nativeapp.ui.MainActivity;
import top.brirotro.sp.nativeapp.ui.ShareActivity;

public final class ActionClickListener implements View.OnClickListener
{
    public final Object target;
    public final Object payload;
    public final String value;
    public final int action;

    public ActionClickListener(int action, Object target, Object payload, String value)
    {
        this.action = action;
        this.target = target;
        this.value = value;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view)
    {
        switch (this.action)
        {
            case 0:
                CalendarPicker picker = (CalendarPicker)this.target;
                String newDate = null;

                // Tapping the already selected date clears the selection
                if (!Objects.equals((String) picker.selectedDate, this.value))
                {
                    newDate = this.value;
                }

                picker.selectedDate = newDate;
                // This is set before dismiss because dismissing triggers DialogDismissListener,
                // which would otherwise report the old date a second time.
                picker.dateSelected = true;
                ((DateFilterCallback) picker.callback).invoke(newDate);
                Dialog dialog = (Dialog)this.payload;
                dialog.dismiss();
                break;

            case 1:
                final MainActivity activity = (MainActivity)this.target;
                activity.selectedCategory = this.value;
                CourseListViewModel viewModel = activity.getViewModel();
                String category = this.value;
                // The view model reads category during filtering, so it is assigned before
                // filterCourses(null) re-filters the stored source list.
                viewModel.category = category;
                viewModel.filterCourses((List)null);

                List<String> courses = (List)this.payload;
                activity.renderCategories(courses);
                break;

            default:
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.SUBJECT", this.value);
                // The shared text is the title, a newline, then the server base URL followed by
                // "/s/" and the id passed as payload.
                String link = this.value + "\n" + ServerRouter.getBaseUrl() + "/s/" + (String) this.payload;
                intent.putExtra("android.intent.extra.TEXT", link);
                // Wrapped in a chooser so the user picks the receiving app each time.
                Intent chooser = Intent.createChooser(intent, "分享课程");
                ((ShareActivity)this.target).startActivity(chooser);
                break;
        }
    }
}
