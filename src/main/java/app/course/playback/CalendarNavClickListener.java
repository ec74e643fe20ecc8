/*
 * Handles the calendar dialog's navigation buttons: action 0 moves to the previous month, 1 to the
 * next, and any other value jumps to today. Month moves save the new year and month to shared
 * preferences, which CalendarPicker's constructor reads back so the dialog reopens on that month,
 * and then redraw the grid through renderMonth.
 */
package app.course.playback;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Set;

public final class CalendarNavClickListener implements View.OnClickListener
{
    public final int action;
    public final CalendarPicker calendar;
    public final Dialog dialog;
    public final TextView monthLabel;
    public final GridLayout grid;

    /**
     * The four-argument form always builds the jump-to-today action (2).
     */
    public CalendarNavClickListener(CalendarPicker calendar, Dialog dialog, GridLayout grid, TextView monthLabel)
    {
        this.action = 2;
        this.calendar = calendar;
        this.dialog = dialog;
        this.monthLabel = monthLabel;
        this.grid = grid;
    }

    public CalendarNavClickListener(CalendarPicker calendar, TextView monthLabel, GridLayout grid, Dialog dialog, int action)
    {
        this.action = action;
        this.calendar = calendar;
        this.monthLabel = monthLabel;
        this.grid = grid;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        CalendarPicker calendar = this.calendar;
        Dialog dialog = this.dialog;
        TextView monthLabel = this.monthLabel;
        GridLayout grid = this.grid;

        switch (action) {
            case 0:
                --calendar.month;
                // Months run from 0 to 11, so stepping back from 0 wraps to 11 of the previous
                // year.
                if (calendar.month < 0) {
                    calendar.month = 11;
                    --calendar.year;
                }

                ((Context) calendar.context).getSharedPreferences("ark_course_prefs", 0).edit()
                        .putInt("date_filter_year", calendar.year)
                        .putInt("date_filter_month", calendar.month).apply();

                CalendarPicker.renderMonth(calendar, dialog, grid, monthLabel);
                break;

            case 1:
                ++calendar.month;
                // Stepping forward from 11 wraps to 0 and advances the year.
                if (calendar.month > 11) {
                    calendar.month = 0;
                    ++calendar.year;
                }

                ((Context) calendar.context).getSharedPreferences("ark_course_prefs", 0).edit()
                        .putInt("date_filter_year", calendar.year)
                        .putInt("date_filter_month", calendar.month).apply();

                CalendarPicker.renderMonth(calendar, dialog, grid, monthLabel);
                break;

            default:
                Calendar cal = Calendar.getInstance();
                // Calendar fields 1 and 2 are YEAR and the zero-based MONTH, which matches the
                // picker's own month range. This jump is not written to preferences.
                calendar.year = cal.get(1);
                calendar.month = cal.get(2);

                String label = CalendarPicker.todayAsString();
                // Today can only be picked when it has courses. dateSelected is set before dismiss
                // so that DialogDismissListener does not invoke the callback again.
                if (((Set) calendar.mDates).contains(label)) {
                    calendar.dateSelected = true;
                    ((DateFilterCallback) calendar.callback).invoke(label);
                    dialog.dismiss();
                } else {
                    // Otherwise the grid still moves to the current month, and a toast says that
                    // today has nothing to pick.
                    CalendarPicker.renderMonth(calendar, dialog, grid, monthLabel);
                    String message = "今天（" + label + "）暂无课程";
                    Toast.makeText((Context) calendar.context, message, 0).show();
                }
                break;
        }
    }
}
