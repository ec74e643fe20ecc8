/*
 * A button of the calendar dialog that the main screen's date filter opens. The close button
 * (kind 1) dismisses the dialog; DialogDismissListener then re-applies the picker's date, which is
 * unchanged unless a day was picked.
 */
package app.course.playback;

import android.app.Dialog;
import android.view.View;

public final class DialogActionListener implements View.OnClickListener {
    public final CalendarPicker picker;
    public final Dialog dialog;
    public final int kind;

    public DialogActionListener(CalendarPicker picker, Dialog dialog, int kind) {
        this.picker = picker;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
