/*
 * Binds Course rows: a title, a meta line, a cover, a favourite icon chosen from the saved
 * favourites, an audio button shown only for courses with audio, and an optional saved listening
 * progress. The favButton, shareButton, audio button and row each get a CourseClickListener with their own
 * index 0 to 3, and a long press gets a CourseLongClickListener. When showProgress is on, each
 * bind reads the saved positions and history from AppUtils.
 */
package app.course.playback;

import top.brirotro.sp.nativeapp.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.cloud.sync.HistoryItem;
import app.utils.AppUtils;
import kotlin.jvm.internal.Intrinsics;
import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;
import coil.util.CoilUtils;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import top.brirotro.sp.nativeapp.model.Course;

public final class CourseAdapter extends ListAdapter {

    public static final ItemDiffCallback COURSE_DIFF = new ItemDiffCallback(0);

    /**
     * Takes effect on the next bind; while false the progress container is always hidden.
     */
    public boolean showProgress;

    public PlaylistItemAction itemAction;

    public final Function1 onItemClick;

    public final Function1 onPlay;

    public final Function1 onToggleFav;

    public final Function1 onShare;

    public CourseAdapter(Function1 onItemClick, Function1 onPlay, Function1 onToggleFav, Function1 onShare) {
        super(COURSE_DIFF);
        Intrinsics.checkNotNullParameter(onToggleFav, "onToggleFav");
        Intrinsics.checkNotNullParameter(onShare, "onShare");
        this.onItemClick = onItemClick;
        this.onPlay = onPlay;
        this.onToggleFav = onToggleFav;
        this.onShare = onShare;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CourseViewHolder holder = (CourseViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "h");
        Course course = (Course) getItem(position);
        String title = course.getTitle();
        holder.title.setText(title);
        // Teacher, category and date are joined with " · " between the parts that are present, but
        // the time follows a plain space: teacher "A", date "D" and time "T" give "A · D T", and a
        // time alone gives " T".
        StringBuilder metaBuilder = new StringBuilder();
        if (!StringsKt.isBlank(course.getTeacher())) {
            metaBuilder.append(course.getTeacher());
        }
        if (!StringsKt.isBlank(course.getCat())) {
            if (metaBuilder.length() > 0) {
                metaBuilder.append(" · ");
            }
            metaBuilder.append(course.getCat());
        }
        if (!StringsKt.isBlank(course.getDate())) {
            if (metaBuilder.length() > 0) {
                metaBuilder.append(" · ");
            }
            metaBuilder.append(course.getDate());
        }
        if (!StringsKt.isBlank(course.getTime())) {
            metaBuilder.append(" ");
            metaBuilder.append(course.getTime());
        }
        String meta = metaBuilder.toString();
        holder.subtitle.setText(meta);

        if (!StringsKt.isBlank(course.getCoverUrl())) {
            String coverUrl = course.getCoverUrl();

            final ImageLoader imageLoader = Coil.imageLoader(holder.cover.getContext());
            final ImageRequest.Builder request = new ImageRequest.Builder(holder.cover.getContext());
            request.data(coverUrl);
            request.target(holder.cover);

            request.placeholder(R.color.cover_placeholder);
            request.error(R.color.cover_placeholder);
            imageLoader.enqueue(request.build());
        } else {
            // A recycled row drops the last course's picture and any load still pending.
            CoilUtils.dispose(holder.cover);
            holder.cover.setImageDrawable(null);
            holder.cover.setBackgroundColor(-14870250);
        }
        String id = course.getId();
        Intrinsics.checkNotNullParameter(id, "id");
        // The icon is picked by whether the saved favourites contain this id, so it changes only
        // when the row is bound again.
        int favIcon = AppUtils.loadFavorites().contains(id) ? R.drawable.ic_star : R.drawable.ic_star_border;

        holder.favButton.setImageResource(favIcon);
        holder.favButton.setOnClickListener(new CourseClickListener(this, course, 0));
        final CourseClickListener shareListener = new CourseClickListener(this, course, 1);
        holder.shareButton.setOnClickListener(shareListener);
        if (this.showProgress) {
            String courseId = course.getId();
            Intrinsics.checkNotNullParameter(courseId, "id");
            // Progress needs both a saved position and a duration from the first history entry
            // with the same id; if either is 0 or no entry matches, the container is hidden.
            long savedPosition = AppUtils.loadPositions().optLong(courseId, 0L);
            Object match = null;
            Iterator iterator = AppUtils.loadHistory().iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                Object next = iterator.next();
                if (Intrinsics.areEqual(((HistoryItem) next).id, course.getId())) {
                    match = next;
                    break;
                }
            }
            HistoryItem item = (HistoryItem) match;
            long duration = item != null ? item.duration : 0L;
            if (duration > 0L && savedPosition > 0L) {
                holder.container.setVisibility(0);

                // Position over duration in thousandths: 30000 ms of 120000 gives 250, shown as
                // "25%" because the label divides by ten with integer division.
                int progress = Math.min((int) (savedPosition * 1000 / duration), 1000);
                holder.progress.setProgress(progress);

                String percent = progress / 10 + "%";
                holder.status.setText(percent);
            } else {
                holder.container.setVisibility(8);
            }
        } else {
            holder.container.setVisibility(8);
        }
        // 0 is View.VISIBLE and 8 is View.GONE, so courses without audio hide this button.
        holder.audioButton.setVisibility(course.getHasAudio() ? 0 : 8);
        holder.audioButton.setOnClickListener(new CourseClickListener(this, course, 2));
        holder.rootView.setOnClickListener(new CourseClickListener(this, course, 3));
        holder.rootView.setOnLongClickListener(new CourseLongClickListener(this, course));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course, parent, false);
        Intrinsics.checkNotNull(view);
        return new CourseViewHolder(view);
    }
}
