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
    public final TextView indexView;
    public final ImageView coverView;
    public final ImageView playingIcon;
    public final TextView titleView;
    public final TextView metaView;
    public final TextView statusView;
    public final ProgressBar progressBar;

    public CourseViewHolder2(View view) {
        super(view);
        View indexFound = view.findViewById(R.id.tvIndex);
        Intrinsics.checkNotNullExpressionValue(indexFound, "findViewById(...)");
        // The casts fix the type each id must have in the layout: TextView for index, title,
        // meta and status; ImageView for cover and playingIcon; ProgressBar for the last.
        this.indexView = (TextView) indexFound;
        View coverFound = view.findViewById(R.id.ivCover);
        Intrinsics.checkNotNullExpressionValue(coverFound, "findViewById(...)");
        this.coverView = (ImageView) coverFound;
        View playingFound = view.findViewById(R.id.ivPlaying);
        Intrinsics.checkNotNullExpressionValue(playingFound, "findViewById(...)");
        this.playingIcon = (ImageView) playingFound;
        View titleFound = view.findViewById(R.id.tvTitle);
        Intrinsics.checkNotNullExpressionValue(titleFound, "findViewById(...)");
        this.titleView = (TextView) titleFound;
        View metaFound = view.findViewById(R.id.tvMeta);
        Intrinsics.checkNotNullExpressionValue(metaFound, "findViewById(...)");
        this.metaView = (TextView) metaFound;
        View statusFound = view.findViewById(R.id.tvStatus);
        Intrinsics.checkNotNullExpressionValue(statusFound, "findViewById(...)");
        this.statusView = (TextView) statusFound;
        View progressFound = view.findViewById(R.id.pbProgress);
        Intrinsics.checkNotNullExpressionValue(progressFound, "findViewById(...)");
        this.progressBar = (ProgressBar) progressFound;
    }
}
