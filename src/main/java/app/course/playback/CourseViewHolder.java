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
    public final TextView audioButton;
    public final ImageView favButton;
    public final View shareButton;
    public final View container;
    public final ProgressBar progress;
    public final TextView status;
    public final View rootView;

    public CourseViewHolder(View view) {
        super(view);
        // rootView is the same row view that the superclass receives.
        this.rootView = view;
        View coverView = view.findViewById(R.id.cover);
        this.cover = (ImageView) coverView;
        View titleView = view.findViewById(R.id.title);
        this.title = (TextView) titleView;
        View subtitleView = view.findViewById(R.id.subtitle);
        this.subtitle = (TextView) subtitleView;
        View audioView = view.findViewById(R.id.durationBadge);
        this.audioButton = (TextView) audioView;
        View favView = view.findViewById(R.id.playPauseIcon);
        this.favButton = (ImageView) favView;
        View shareView = view.findViewById(R.id.divider);
        // shareButton and container are kept as plain View with no cast; container is the view with
        // the id padokChip.
        this.shareButton = shareView;
        View containerView = view.findViewById(R.id.padokChip);
        this.container = containerView;
        View progressView = view.findViewById(R.id.progress);
        // Each cast throws ClassCastException if the layout's view under that id has another type,
        // and an id missing from the layout leaves its field null.
        this.progress = (ProgressBar) progressView;
        View statusView = view.findViewById(R.id.status);
        this.status = (TextView) statusView;
    }
}
