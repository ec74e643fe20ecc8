/*
 * View holder that looks up seven child views of a course row once, in its constructor. It keeps
 * them in final fields so later code can use them without searching the view tree again. Each
 * lookup is checked for null and then cast. A layout that lacks one of these ids, or holds a
 * different view type there, fails when the holder is built rather than later.
 */
package app.course.playback;

import top.brirotro.sp.nativeapp.R;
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
        View findViewById = view.findViewById(R.id.tvIndex);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        // The casts fix the type each id must have in the layout: TextView for title, subtitle,
        // duration and status; ImageView for cover and icon; ProgressBar for the last.
        this.titleView = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.ivCover);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.coverView = (ImageView) findViewById2;
        View findViewById3 = view.findViewById(R.id.ivPlaying);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.iconView = (ImageView) findViewById3;
        View findViewById4 = view.findViewById(R.id.tvTitle);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.subtitleView = (TextView) findViewById4;
        View findViewById5 = view.findViewById(R.id.tvMeta);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
        this.durationView = (TextView) findViewById5;
        View findViewById6 = view.findViewById(R.id.tvStatus);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(...)");
        this.statusView = (TextView) findViewById6;
        View findViewById7 = view.findViewById(R.id.pbProgress);
        Intrinsics.checkNotNullExpressionValue(findViewById7, "findViewById(...)");
        this.progressBar = (ProgressBar) findViewById7;
    }
}
