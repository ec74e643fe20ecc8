/*
 * Drives the main screen's date filter controls. Kind 0 saves the list's current scroll offset in
 * the activity's selectedIndex, then builds a CalendarPicker and a dialog whose buttons and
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
        final top.brirotro.sp.nativeapp.ui.MainActivity p0 = this.activity;
        switch (this.kind) {
            case 0: {
                androidx.recyclerview.widget.RecyclerView rv = p0.recyclerView;
                if (rv == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rv");
                    throw null;
                }
                androidx.recyclerview.widget.RecyclerView.LayoutManager layoutMgr = rv.getLayoutManager();
                androidx.recyclerview.widget.LinearLayoutManager llm =
                        (layoutMgr instanceof androidx.recyclerview.widget.LinearLayoutManager)
                                ? (androidx.recyclerview.widget.LinearLayoutManager) layoutMgr : null;
                // -1 is kept when the layout manager is not a LinearLayoutManager, which makes
                // MainDelayedTask kind 2 skip restoring.
                int firstVisible = -1;
                if (llm != null) {
                    firstVisible = llm.findFirstVisibleItemPosition();
                    androidx.recyclerview.widget.RecyclerView rv2 = p0.recyclerView;
                    if (rv2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("rv");
                        throw null;
                    }
                    androidx.recyclerview.widget.RecyclerView.LayoutManager lm2 = rv2.getLayoutManager();
                    android.view.View headerView = (lm2 != null) ? lm2.findViewByPosition(firstVisible) : null;
                    int headerTop = (headerView != null) ? headerView.getTop() : 0;
                    if (headerView != null) {
                        // 估算当前滚动的像素偏移（条目高度加 12dp 间距）
                        int headerH = headerView.getHeight();
                        int itemH = headerH + p0.dpToPx(12);
                        // For example, if M0 gives 3, the view is 200 px tall, dpToPx(12) gives 36
                        // and its top is -50, the offset is 3 × 236 + 50 = 758 px.
                        firstVisible = firstVisible * itemH - headerTop;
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
                p0.selectedIndex = firstVisible;
                // The Set held by sortMode is passed as the picker's available dates; a null value
                // falls back to M1.u_2.i.
                java.util.Set dates = (java.util.Set) p0.getViewModel().sortMode.getValue();
                java.util.Set availableDates = dates == null ? java.util.Collections.emptySet() : dates;
                // The activity's selectedDate is passed so the picker starts from the active
                // filter, or from none when it is null.
                CalendarPicker picker = new CalendarPicker(
                    p0,
                    availableDates,
                    p0.selectedDate,
                    new DateFilterCallback(p0, this.dateView, iconView));
                android.app.Dialog dialog = new android.app.Dialog(p0);
                dialog.requestWindowFeature(1);
                final android.view.View dv = android.view.LayoutInflater.from(p0)
                        .inflate(R.layout.dialog_calendar, null);
                dialog.setContentView(dv);
                android.view.Window w = dialog.getWindow();
                if (w != null) {
                    w.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(0));
                    android.content.res.Resources res = p0.getResources();
                    int screenW = res.getDisplayMetrics().widthPixels;
                    // The dialog is 88% of the screen width; for example, 1080 px gives (int)
                    // 950.4 = 950 px.
                    int w2 = (int)(screenW * 0.88);
                    w.setLayout(w2, -2);
                    w.setGravity(17);
                }
                android.widget.TextView mYear  = (android.widget.TextView) dv.findViewById(R.id.calendarMonthYear);
                android.widget.GridLayout grid = (android.widget.GridLayout) dv.findViewById(R.id.calendarGrid);
                // All four buttons and the dismiss listener share this one picker, so navigation,
                // clearing, closing and dismissal all act on the same state.
                CalendarPicker picker2 = picker;
                dv.findViewById(R.id.btnPrev)
                  .setOnClickListener(new CalendarNavClickListener(picker2, mYear, grid, dialog, 0));
                dv.findViewById(R.id.btnNext)
                  .setOnClickListener(new CalendarNavClickListener(picker2, mYear, grid, dialog, 1));
                dv.findViewById(R.id.btnClear)
                  .setOnClickListener(new CalendarNavClickListener(picker2, dialog, grid, mYear));
                dv.findViewById(R.id.btnClose)
                  .setOnClickListener(new DialogActionListener(picker2, dialog, 1));
                dialog.setOnDismissListener(new DialogDismissListener(picker2));
                // The grid and month label are filled once before show, so the dialog opens with
                // content.
                CalendarPicker.renderMonth(picker2, dialog, grid, mYear);
                dialog.show();
                return;
            }
            default: {
                // Both stored copies are cleared and the list refiltered before the views are
                // reset, as in DateFilterCallback with a null date; this path saves no scroll
                // offset.
                p0.selectedDate = null;
                CourseListViewModel viewModel = p0.getViewModel();
                viewModel.selectedDate = null;
                viewModel.filterCourses(null);
                android.widget.TextView dv = this.dateView;
                dv.setText("按日期");
                this.iconView.setBackgroundResource(R.drawable.oval);
                int color = androidx.core.content.ContextCompat.getColor(p0, R.color.accent_purple);
                dv.setTextColor(color);
                android.view.View placeholder = p0.findViewById(R.id.ph_date_dot);
                if (placeholder != null) {
                    placeholder.setVisibility(android.view.View.VISIBLE);
                }
                android.view.View shortDate = p0.findViewById(R.id.tv_date_short);
                if (shortDate != null) {
                    shortDate.setVisibility(android.view.View.GONE);
                }
                return;
            }
        }
    }
}
