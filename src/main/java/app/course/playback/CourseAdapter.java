/*
 * Binds Course rows: a title, a meta line, a cover, a favourite icon chosen from the saved
 * favourites, an audio button shown only for courses with audio, and an optional saved listening
 * progress. The icon, divider, audio button and row each get a CourseClickListener with their own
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

    public final Function1 onPlay;

    public final Function1 onItemClick;

    public final Function1 onToggleFav;

    public final Function1 onShare;

    public CourseAdapter(Function1 onPlay, Function1 onItemClick, Function1 onToggleFav, Function1 onShare) {
        super(COURSE_DIFF);
        Intrinsics.checkNotNullParameter(onToggleFav, "onToggleFav");
        Intrinsics.checkNotNullParameter(onShare, "onShare");
        this.onPlay = onPlay;
        this.onItemClick = onItemClick;
        this.onToggleFav = onToggleFav;
        this.onShare = onShare;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CourseViewHolder p0 = (CourseViewHolder) holder;
        Intrinsics.checkNotNullParameter(p0, "h");
        Course hasAudio = (Course) getItem(position);
        String title = hasAudio.getTitle();
        p0.title.setText(title);
        // Teacher, category and date are joined with " · " between the parts that are present, but
        // the time follows a plain space: teacher "A", date "D" and time "T" give "A · D T", and a
        // time alone gives " T".
        StringBuilder length = new StringBuilder();
        if (!StringsKt.isBlank(hasAudio.getTeacher())) {
            length.append(hasAudio.getTeacher());
        }
        if (!StringsKt.isBlank(hasAudio.getCat())) {
            if (length.length() > 0) {
                length.append(" · ");
            }
            length.append(hasAudio.getCat());
        }
        if (!StringsKt.isBlank(hasAudio.getDate())) {
            if (length.length() > 0) {
                length.append(" · ");
            }
            length.append(hasAudio.getDate());
        }
        if (!StringsKt.isBlank(hasAudio.getTime())) {
            length.append(" ");
            length.append(hasAudio.getTime());
        }
        String str = length.toString();
        p0.subtitle.setText(str);

        if (!StringsKt.isBlank(hasAudio.getCoverUrl())) {
            String coverUrl = hasAudio.getCoverUrl();

            final ImageLoader imageLoader = Coil.imageLoader(p0.cover.getContext());
            final ImageRequest.Builder request = new ImageRequest.Builder(p0.cover.getContext());
            request.data(coverUrl);
            request.target(p0.cover);

            request.placeholder(R.color.cover_placeholder);
            request.error(R.color.cover_placeholder);
            imageLoader.enqueue(request.build());
        } else {
            // A recycled row drops the last course's picture and any load still pending.
            CoilUtils.dispose(p0.cover);
            p0.cover.setImageDrawable(null);
            p0.cover.setBackgroundColor(-14870250);
        }
        String id = hasAudio.getId();
        Intrinsics.checkNotNullParameter(id, "id");
        // The icon is picked by whether the saved favourites contain this id, so it changes only
        // when the row is bound again.
        int favIcon = AppUtils.loadFavorites().contains(id) ? R.drawable.ic_star : R.drawable.ic_star_border;

        p0.icon.setImageResource(favIcon);
        p0.icon.setOnClickListener(new CourseClickListener(this, hasAudio, 0));
        final CourseClickListener handlerListener = new CourseClickListener(this, hasAudio, 1);
        p0.divider.setOnClickListener(handlerListener);
        if (this.showProgress) {
            String courseId = hasAudio.getId();
            Intrinsics.checkNotNullParameter(courseId, "id");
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
                if (Intrinsics.areEqual(((HistoryItem) next).id, hasAudio.getId())) {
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
                int progress = Math.min((int) (savedPosition * 1000 / duration), 1000);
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
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course, parent, false);
        Intrinsics.checkNotNull(view);
        return new CourseViewHolder(view);
    }
}
