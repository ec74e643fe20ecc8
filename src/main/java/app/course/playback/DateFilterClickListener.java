/*
 * Drives the main screen's date filter controls. Kind 0 saves the list's current scroll offset in
 * the activity's savedScrollOffset, then builds a CalendarPicker and a dialog whose buttons and
 * dismiss listener all share that picker. The chosen date comes back through DateFilterCallback,
 * and MainDelayedTask kinds 2 and 6 later apply the saved offset. Kind 1 clears the filter
 * directly with the same view changes as DateFilterCallback's null branch, so the two must be
 * changed together.
 */
package app.course.playback;

import top.brirotro.sp.nativeapp.R;
import kotlin.jvm.internal.Intrinsics;

/**
 * MainActivity 的日期筛选点击回调
 * kind=0: 记录列表滚动偏移并打开日历对话框
 * kind=1: 清除日期筛选
 */
public final class DateFilterClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final top.brirotro.sp.nativeapp.ui.MainActivity activity;
    public final android.widget.TextView dateView;
    public final android.view.View iconView;

    public DateFilterClickListener(top.brirotro.sp.nativeapp.ui.MainActivity activity,
                                   android.widget.TextView dateView,
                                   android.view.View iconView, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.dateView = dateView;
        this.iconView = iconView;
    }

    @Override
    public final void onClick(android.view.View view) {
        final top.brirotro.sp.nativeapp.ui.MainActivity activity = this.activity;
        switch (this.kind) {
            case 0: {
                androidx.recyclerview.widget.RecyclerView recyclerView = activity.recyclerView;
                if (recyclerView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rv");
                    throw null;
                }
                androidx.recyclerview.widget.RecyclerView.LayoutManager layoutMgr = recyclerView.getLayoutManager();
                androidx.recyclerview.widget.LinearLayoutManager linearManager =
                        (layoutMgr instanceof androidx.recyclerview.widget.LinearLayoutManager)
                                ? (androidx.recyclerview.widget.LinearLayoutManager) layoutMgr : null;
                // -1 is kept when the layout manager is not a LinearLayoutManager, which makes
                // MainDelayedTask kind 2 skip restoring.
                int firstVisible = -1;
                if (linearManager != null) {
                    firstVisible = linearManager.findFirstVisibleItemPosition();
                    androidx.recyclerview.widget.RecyclerView recyclerView2 = activity.recyclerView;
                    if (recyclerView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("rv");
                        throw null;
                    }
                    androidx.recyclerview.widget.RecyclerView.LayoutManager layoutMgr2 = recyclerView2.getLayoutManager();
                    android.view.View firstRowView = (layoutMgr2 != null) ? layoutMgr2.findViewByPosition(firstVisible) : null;
                    int rowTop = (firstRowView != null) ? firstRowView.getTop() : 0;
                    if (firstRowView != null) {
                        // 估算当前滚动的像素偏移（条目高度加 12dp 间距）
                        int rowHeight = firstRowView.getHeight();
                        int itemH = rowHeight + activity.dpToPx(12);
                        // For example, if M0 gives 3, the view is 200 px tall, dpToPx(12) gives 36
                        // and its top is -50, the offset is 3 × 236 + 50 = 758 px.
                        firstVisible = firstVisible * itemH - rowTop;
                    } else {
                        // Without a view for that value the saved offset is 0.
                        firstVisible = 0;
                    }
                    // Clamping matters for the first row: with M0 giving 0 and a top of 20, the
                    // result would be -20, which MainDelayedTask kind 2 would treat as nothing
                    // saved.
                    if (firstVisible < 0) {
                        firstVisible = 0;
                    }
                }
                activity.savedScrollOffset = firstVisible;
                // The Set held by courseDates is passed as the picker's available dates; a null value
                // falls back to Collections.emptySet().
                java.util.Set dates = (java.util.Set) activity.getViewModel().courseDates.getValue();
                java.util.Set availableDates = dates == null ? java.util.Collections.emptySet() : dates;
                // The activity's selectedDate is passed so the picker starts from the active
                // filter, or from none when it is null.
                CalendarPicker picker = new CalendarPicker(
                    activity,
                    availableDates,
                    activity.selectedDate,
                    new DateFilterCallback(activity, this.dateView, iconView));
                android.app.Dialog dialog = new android.app.Dialog(activity);
                dialog.requestWindowFeature(1);
                final android.view.View dialogView = android.view.LayoutInflater.from(activity)
                        .inflate(R.layout.dialog_calendar, null);
                dialog.setContentView(dialogView);
                android.view.Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(0));
                    android.content.res.Resources res = activity.getResources();
                    int screenW = res.getDisplayMetrics().widthPixels;
                    // The dialog is 88% of the screen width; for example, 1080 px gives (int)
                    // 950.4 = 950 px.
                    int dialogWidth = (int)(screenW * 0.88);
                    window.setLayout(dialogWidth, -2);
                    window.setGravity(17);
                }
                android.widget.TextView monthLabel = (android.widget.TextView) dialogView.findViewById(R.id.calendarMonthYear);
                android.widget.GridLayout grid = (android.widget.GridLayout) dialogView.findViewById(R.id.calendarGrid);
                // All four buttons and the dismiss listener share this one picker, so navigation,
                // clearing, closing and dismissal all act on the same state.
                dialogView.findViewById(R.id.btnPrev)
                  .setOnClickListener(new CalendarNavClickListener(picker, monthLabel, grid, dialog, 0));
                dialogView.findViewById(R.id.btnNext)
                  .setOnClickListener(new CalendarNavClickListener(picker, monthLabel, grid, dialog, 1));
                dialogView.findViewById(R.id.btnClear)
                  .setOnClickListener(new CalendarNavClickListener(picker, dialog, grid, monthLabel));
                dialogView.findViewById(R.id.btnClose)
                  .setOnClickListener(new DialogActionListener(picker, dialog, 1));
                dialog.setOnDismissListener(new DialogDismissListener(picker));
                // The grid and month label are filled once before show, so the dialog opens with
                // content.
                CalendarPicker.renderMonth(picker, dialog, grid, monthLabel);
                dialog.show();
                return;
            }
            default: {
                // Both stored copies are cleared and the list refiltered before the views are
                // reset, as in DateFilterCallback with a null date; this path saves no scroll
                // offset.
                activity.selectedDate = null;
                CourseListViewModel viewModel = activity.getViewModel();
                viewModel.selectedDate = null;
                viewModel.filterCourses(null);
                android.widget.TextView dateView = this.dateView;
                dateView.setText("按日期");
                this.iconView.setBackgroundResource(R.drawable.oval);
                int color = androidx.core.content.ContextCompat.getColor(activity, R.color.accent_purple);
                dateView.setTextColor(color);
                android.view.View placeholder = activity.findViewById(R.id.ph_date_dot);
                if (placeholder != null) {
                    placeholder.setVisibility(android.view.View.VISIBLE);
                }
                android.view.View shortDate = activity.findViewById(R.id.tv_date_short);
                if (shortDate != null) {
                    shortDate.setVisibility(android.view.View.GONE);
                }
                return;
            }
        }
    }
}
