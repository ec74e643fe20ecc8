/*
 * Caches the child views of one course row, so binding code reads fields instead of calling
 * findViewById each time; rootView keeps the row itself.
 */
package app.course.playback;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import top.brirotro.sp.nativeapp.R;

public final class CourseViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final ImageView cover;
    public final TextView title;
    public final TextView subtitle;
    public final TextView duration;
    public final ImageView icon;
    public final View divider;
    public final View container;
    public final ProgressBar progress;
    public final TextView status;
    public final View rootView;

    public CourseViewHolder(View v) {
        super(v);
        // rootView is the same row view that the superclass receives.
        this.rootView = v;
        View fv = v.findViewById(R.id.cover);
        this.cover = (ImageView) fv;
        View fv2 = v.findViewById(R.id.title);
        this.title = (TextView) fv2;
        View fv3 = v.findViewById(R.id.subtitle);
        this.subtitle = (TextView) fv3;
        View fv4 = v.findViewById(R.id.durationBadge);
        this.duration = (TextView) fv4;
        View fv5 = v.findViewById(R.id.playPauseIcon);
        this.icon = (ImageView) fv5;
        View fv6 = v.findViewById(R.id.divider);
        // divider and container are kept as plain View with no cast; container is the view with
        // the id padokChip.
        this.divider = fv6;
        View fv7 = v.findViewById(R.id.padokChip);
        this.container = fv7;
        View fv8 = v.findViewById(R.id.progress);
        // Each cast throws ClassCastException if the layout's view under that id has another type,
        // and an id missing from the layout leaves its field null.
        this.progress = (ProgressBar) fv8;
        View fv9 = v.findViewById(R.id.status);
        this.status = (TextView) fv9;
    }
}
