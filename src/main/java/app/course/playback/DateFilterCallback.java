/*
 * Applies a date chosen in the calendar dialog. The string is stored in both the activity and the
 * view model, the course list is refiltered, and the date label, icon and placeholder views switch
 * between the cleared and the selected look. A null argument gives the same result as
 * DateFilterClickListener kind 1.
 */
package app.course.playback;

import top.brirotro.sp.nativeapp.R;

/**
 * 日期筛选的选择回调
 * 参数为所选日期字符串，null 表示清除筛选
 */
public final class DateFilterCallback implements kotlin.jvm.functions.Function1 {
    public final android.view.View iconView;
    public final top.brirotro.sp.nativeapp.ui.MainActivity activity;
    public final android.widget.TextView dateView;

    public DateFilterCallback(top.brirotro.sp.nativeapp.ui.MainActivity activity,
                              android.widget.TextView dateView, android.view.View iconView) {
        this.activity = activity;
        this.dateView = dateView;
        this.iconView = iconView;
    }

    @Override
    public final Object invoke(Object date) {
        final top.brirotro.sp.nativeapp.ui.MainActivity activity = this.activity;
        final String selected = (String) date;
        // The activity copy becomes the initial selection of the next CalendarPicker; the view
        // model copy is set before filterCourses is called.
        activity.selectedDate = selected;

        CourseListViewModel viewModel = activity.getViewModel();
        viewModel.selectedDate = selected;
        viewModel.filterCourses(null);

        // These lookups may return null, so each is checked below, while dateView and iconView are
        // used without a check.
        android.view.View dateShort = activity.findViewById(R.id.tv_date_short);
        android.view.View datePlaceholder = activity.findViewById(R.id.ph_date_dot);

        final android.widget.TextView dateView = this.dateView;
        android.view.View iconView = this.iconView;

        if (selected == null) {
            dateView.setText("按日期");
            iconView.setBackgroundResource(R.drawable.oval);
            int color = androidx.core.content.ContextCompat.getColor(activity, R.color.accent_purple);
            dateView.setTextColor(color);
            if (datePlaceholder != null) {
                datePlaceholder.setVisibility(android.view.View.VISIBLE);
            }
            if (dateShort != null) {
                dateShort.setVisibility(android.view.View.GONE);
            }
        } else {
            String dateStr = selected;
            // parts is what StringsKt.split returns for the string and a dash. The text is shortened only
            // when there are exactly three entries; any other count shows the full string.
            java.util.List parts = kotlin.text.StringsKt.split(dateStr, new String[]{"-"}, false, 0);
            if (parts.size() == 3) {
                // 只显示月-日
                Object month = parts.get(1);
                Object day = parts.get(2);
                dateStr = month + "-" + day;
            }
            dateView.setText(dateStr);
            iconView.setBackgroundResource(R.drawable.ic_calendar_active);
            dateView.setTextColor(-731270);
            if (datePlaceholder != null) {
                datePlaceholder.setVisibility(android.view.View.GONE);
            }
            if (dateShort != null) {
                dateShort.setVisibility(android.view.View.VISIBLE);
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
