/*
 * View holder that looks up seven child views of a course row once, in its constructor. It keeps
 * them in final fields so later code can use them without searching the view tree again. Each
 * lookup is checked for null and then cast. A layout that lacks one of these ids, or holds a
 * different view type there, fails when the holder is built rather than later.
 */
package app.course.playback;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class CourseViewHolder2 extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final ImageView coverView;
    public final ImageView iconView;
    public final TextView subtitleView;
    public final TextView durationView;
    public final TextView statusView;
    public final ProgressBar progressBar;

    public CourseViewHolder2(View view) {
        super(view);
        View findViewById = view.findViewById(2131362429);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        // The casts fix the type each id must have in the layout: TextView for title, subtitle,
        // duration and status; ImageView for cover and icon; ProgressBar for the last.
        this.titleView = (TextView) findViewById;
        View findViewById2 = view.findViewById(2131362124);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.coverView = (ImageView) findViewById2;
        View findViewById3 = view.findViewById(2131362131);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.iconView = (ImageView) findViewById3;
        View findViewById4 = view.findViewById(2131362441);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.subtitleView = (TextView) findViewById4;
        View findViewById5 = view.findViewById(2131362431);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
        this.durationView = (TextView) findViewById5;
        View findViewById6 = view.findViewById(2131362438);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(...)");
        this.statusView = (TextView) findViewById6;
        View findViewById7 = view.findViewById(2131362274);
        Intrinsics.checkNotNullExpressionValue(findViewById7, "findViewById(...)");
        this.progressBar = (ProgressBar) findViewById7;
    }
}
