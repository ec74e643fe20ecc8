/*
 * Binds Course rows: a title, a meta line, a cover, a favourite icon chosen from the saved
 * favourites, an audio button shown only for courses with audio, and an optional saved listening
 * progress. The icon, divider, audio button and row each get a CourseClickListener with their own
 * index 0 to 3, and a long press gets a CourseLongClickListener. When showProgress is on, each
 * bind reads the saved positions and history from AppUtils.
 */
package app.course.playback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;

import app.cloud.sync.HistoryItem;
import app.utils.AppUtils;
import top.brirotro.sp.nativeapp.model.Course;

public final class CourseAdapter extends androidx.recyclerview.widget.L_2 {

    public static final ItemDiffCallback COURSE_DIFF = new ItemDiffCallback(0);

    /**
     * Takes effect on the next bind; while false the progress container is always hidden.
     */
    public boolean showProgress;

    public PlaylistItemAction itemAction;

    public final X1.l_2 onPlay;

    public final X1.l_2 onItemClick;

    public final X1.l_2 onToggleFav;

    public final X1.l_2 onShare;

    public CourseAdapter(X1.l_2 onPlay, X1.l_2 onItemClick, X1.l_2 onToggleFav, X1.l_2 onShare) {
        super(COURSE_DIFF);
        Y1.h_2.e(onToggleFav, "onToggleFav");
        Y1.h_2.e(onShare, "onShare");
        this.onPlay = onPlay;
        this.onItemClick = onItemClick;
        this.onToggleFav = onToggleFav;
        this.onShare = onShare;
    }

    @Override
    public final void onBindViewHolder(androidx.recyclerview.widget.s0_2 holder, int position) {
        CourseViewHolder p0 = (CourseViewHolder) holder;
        Y1.h_2.e(p0, "h");
        Course hasAudio = (Course) this.a.f.get(position);
        String title = hasAudio.getTitle();
        p0.title.setText(title);
        // Teacher, category and date are joined with " · " between the parts that are present, but
        // the time follows a plain space: teacher "A", date "D" and time "T" give "A · D T", and a
        // time alone gives " T".
        StringBuilder length = new StringBuilder();
        if (!g2.e_2.O(hasAudio.getTeacher())) {
            length.append(hasAudio.getTeacher());
        }
        if (!g2.e_2.O(hasAudio.getCat())) {
            if (length.length() > 0) {
                length.append(" · ");
            }
            length.append(hasAudio.getCat());
        }
        if (!g2.e_2.O(hasAudio.getDate())) {
            if (length.length() > 0) {
                length.append(" · ");
            }
            length.append(hasAudio.getDate());
        }
        if (!g2.e_2.O(hasAudio.getTime())) {
            length.append(" ");
            length.append(hasAudio.getTime());
        }
        String str = length.toString();
        p0.subtitle.setText(str);

        if (!g2.e_2.O(hasAudio.getCoverUrl())) {
            String coverUrl = hasAudio.getCoverUrl();

            final P0.j imageLoader = P0.a_2.a(p0.cover.getContext());
            final Z0.h_2 request = new Z0.h_2(p0.cover.getContext());
            request.c = coverUrl;
            request.c(p0.cover);

            request.b();
            request.l = 2131100427;
            request.m = 2131100427;
            imageLoader.b(request.a());
        } else {
            p0.cover.setBackgroundColor(-14870250);
        }
        String id = hasAudio.getId();
        Y1.h_2.e(id, "id");
        // The icon is picked by whether the saved favourites contain this id, so it changes only
        // when the row is bound again.
        int favIcon = AppUtils.loadFavorites().contains(id) ? 2131231008 : 2131231009;

        p0.icon.setImageResource(favIcon);
        p0.icon.setOnClickListener(new CourseClickListener(this, hasAudio, 0));
        final CourseClickListener handlerListener = new CourseClickListener(this, hasAudio, 1);
        p0.divider.setOnClickListener(handlerListener);
        if (this.showProgress) {
            String courseId = hasAudio.getId();
            Y1.h_2.e(courseId, "id");
            // Progress needs both a saved position and a duration from the first history entry
            // with the same id; if either is 0 or no entry matches, the container is hidden.
            long savedPosition = AppUtils.loadPositions().optLong(courseId, 0L);
            hasAudio.getLocalVideoMb();
            Object obj = null;
            Iterator iterator = AppUtils.loadHistory().iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                Object next = iterator.next();
                if (Y1.h_2.a(((HistoryItem) next).id, hasAudio.getId())) {
                    obj = next;
                    break;
                }
            }
            HistoryItem item = (HistoryItem) obj;
            long duration = item != null ? item.duration : 0L;
            if (duration > 0L && savedPosition > 0L) {
                p0.container.setVisibility(0);

                // Position over duration in thousandths: 30000 ms of 120000 gives 250, shown as
                // "25%" because the label divides by ten with integer division.
                int progress = android.support.v4.media.session.b_2.i((int) (savedPosition * 1000 / duration), 1000);
                p0.progress.setProgress(progress);

                String percent = progress / 10 + "%";
                p0.status.setText(percent);
            } else {
                p0.container.setVisibility(8);
            }
        } else {
            p0.container.setVisibility(8);
        }
        // 0 is View.VISIBLE and 8 is View.GONE, so courses without audio hide this button.
        p0.duration.setVisibility(hasAudio.getHasAudio() ? 0 : 8);
        p0.duration.setOnClickListener(new CourseClickListener(this, hasAudio, 2));
        p0.rootView.setOnClickListener(new CourseClickListener(this, hasAudio, 3));
        p0.rootView.setOnLongClickListener(new CourseLongClickListener(this, hasAudio));
    }

    @Override
    public final androidx.recyclerview.widget.s0_2 onCreateViewHolder(ViewGroup parent, int position) {
        Y1.h_2.e(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(2131558465, parent, false);
        Y1.h_2.b(view);
        return new CourseViewHolder(view);
    }
}
