/*
 * When the dialog closes without a date having been picked, this passes the picker's unchanged
 * selectedDate to the callback, so the callback also runs on a plain close.
 */
package app.course.playback;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener
{
    public final CalendarPicker calendar;

    public DialogDismissListener(CalendarPicker calendar)  {
        this.calendar = calendar;
    }

    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        if (!this.calendar.dateSelected) {
            DateFilterCallback callback = (DateFilterCallback) this.calendar.callback;
            callback.invoke((String) this.calendar.selectedDate);
        }
    }
}
