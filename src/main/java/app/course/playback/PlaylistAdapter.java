/*
 * Drives a RecyclerView list in one of two modes fixed at construction. The two-argument
 * constructor lists Playlist entries with a name, a track count and a menu button. The
 * one-argument constructor lists QueueItem rows with a number or play marker, a cover, a title, a
 * meta line and a progress bar. onCreateViewHolder and onBindViewHolder both switch on mode,
 * so a holder inflated in one branch is always cast back in the same branch. While an item plays,
 * updatePlaybackProgress moves that row's bar in place without rebinding, which needs the
 * recyclerView field set first.
 */
package app.course.playback;

import top.brirotro.sp.nativeapp.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import app.cloud.sync.Playlist;
import app.player.MediaControllerHolder;
import kotlin.jvm.internal.Intrinsics;
import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;
import coil.util.CoilUtils;
import kotlin.Function;
import kotlin.text.StringsKt;
import top.brirotro.sp.nativeapp.model.Course;

public final class PlaylistAdapter extends ListAdapter {

    /**
     * Diff callback of the one-argument queue constructor; HEADER_DIFF below belongs to the
     * two-argument playlist constructor, and both are static so all instances of a mode share one.
     */
    public static final ItemDiffCallback ROW_DIFF = new ItemDiffCallback(2);

    public static final ItemDiffCallback HEADER_DIFF = new ItemDiffCallback(1);
    /**
     * 0 selects the playlist branch and 1 the queue branch; any other value would also land in the
     * queue branch, since both switches treat it as default.
     */
    public final int mode;

    public final Function onRowClick;

    /**
     * Read only by updatePlaybackProgress, which casts it to RecyclerView and returns early while
     * it is null; the one-argument constructor leaves it null, and the two-argument constructor
     * stores the PlaylistClickHandler here.
     */
    public Object recyclerView;

    public PlaylistAdapter(PlaylistClickHandler onRowClick) {
        super(ROW_DIFF);
        this.mode = 1;
        this.onRowClick = onRowClick;
    }

    /**
     * Takes a fraction of the whole track and only touches the row of the first QueueItem marked
     * playing.
     */
    public void updatePlaybackProgress(float progress) {
        List currentList = getCurrentList();
        Intrinsics.checkNotNullExpressionValue(currentList, "getCurrentList(...)");
        Iterator it = currentList.iterator();
        int index = 0;
        while (true) {
            if (!it.hasNext()) {
                // With no playing item the index becomes -1 and the method returns without
                // touching any row.
                index = -1;
                break;
            }
            if (((QueueItem) it.next()).playing) {
                break;
            }
            index++;
        }
        if (index < 0) {
            return;
        }
        RecyclerView recyclerView = (RecyclerView) this.recyclerView;
        RecyclerView.ViewHolder holder = recyclerView != null ? recyclerView.findViewHolderForAdapterPosition(index) : null;
        // Anything other than a CourseViewHolder2, including null when recyclerView is unset, ends
        // the method without drawing.
        CourseViewHolder2 rowHolder = holder instanceof CourseViewHolder2 ? (CourseViewHolder2) holder : null;
        if (rowHolder == null) {
            return;
        }
        // Scales the fraction to thousandths before passing it to Math.min with 1000, the same scale
        // CourseAdapter uses: 0.4567 becomes 456.
        int value = Math.min((int) (progress * 1000), 1000);
        rowHolder.progressBar.setProgress(value);
    }

    public PlaylistAdapter(PlaylistActionCallback playlistActionCallback, PlaylistClickHandler playlistClickHandler) {
        super(HEADER_DIFF);
        this.mode = 0;
        this.onRowClick = playlistActionCallback;
        this.recyclerView = playlistClickHandler;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.mode) {
            case 0: {
                PlaylistItemViewHolder itemViewHolder = (PlaylistItemViewHolder) holder;
                Intrinsics.checkNotNullParameter(itemViewHolder, "h");
                Playlist item = (Playlist) getItem(position);
                itemViewHolder.title.setText(item.name);
                itemViewHolder.subtitle.setText(item.ids.size() + " 首");
                // The row gets PlaylistItemClickListener index 0 and the menu button index 1, both
                // rebuilt with this item on every bind, so a recycled holder never keeps the
                // previous playlist.
                itemViewHolder.itemView.setOnClickListener(new PlaylistItemClickListener(this, item, 0));
                itemViewHolder.menuButton.setOnClickListener(new PlaylistItemClickListener(this, item, 1));
                return;
            }
            default: {
                CourseViewHolder2 itemViewHolder = (CourseViewHolder2) holder;
                Intrinsics.checkNotNullParameter(itemViewHolder, "h");
                QueueItem queueItem = (QueueItem) getItem(position);
                final Course course = queueItem.course;
                // The playing row shows "▶" instead of its number and uses its own colour pair;
                // other rows show queueItem.index + 1, so index 0 reads "1".
                if (queueItem.playing) {
                    itemViewHolder.indexView.setText("▶");
                    itemViewHolder.indexView.setTextColor(-731270);
                    itemViewHolder.titleView.setTextColor(-731270);
                } else {
                    itemViewHolder.indexView.setText(String.valueOf(queueItem.index + 1));
                    itemViewHolder.indexView.setTextColor(-9805224);
                    itemViewHolder.titleView.setTextColor(-856864);
                }
                // 0 is View.VISIBLE and 8 is View.GONE, so the icon appears only on the playing
                // row.
                final int iconVisibility = queueItem.playing ? 0 : 8;
                itemViewHolder.playingIcon.setVisibility(iconVisibility);
                // When StringsKt.isBlank returns false for the cover URL, the image is requested
                // through Coil with cover_placeholder as both placeholder and error; otherwise the
                // cover view only gets a solid background colour.
                if (!StringsKt.isBlank(course.getCoverUrl())) {
                    final String coverUrl = course.getCoverUrl();
                    final ImageView imageView = itemViewHolder.coverView;
                    final ImageLoader imageLoader = Coil.imageLoader(imageView.getContext());
                    final ImageRequest.Builder request = new ImageRequest.Builder(imageView.getContext());
                    request.data(coverUrl);
                    request.target(imageView);
                    request.placeholder(R.color.cover_placeholder);
                    request.error(R.color.cover_placeholder);
                    imageLoader.enqueue(request.build());
                } else {
                    // A recycled row drops the last course's picture and any load still pending.
                    CoilUtils.dispose(itemViewHolder.coverView);
                    itemViewHolder.coverView.setImageDrawable(null);
                    itemViewHolder.coverView.setBackgroundColor(-14870250);
                }
                itemViewHolder.titleView.setText(course.getTitle());
                // The meta line joins teacher, the date tail and either a live duration or the
                // course time, with " · " only between parts that are present.
                StringBuilder metaBuilder = new StringBuilder();
                if (!StringsKt.isBlank(course.getTeacher())) {
                    metaBuilder.append(course.getTeacher());
                }
                if (!StringsKt.isBlank(course.getDate())) {
                    if (metaBuilder.length() > 0) {
                        metaBuilder.append(" · ");
                    }
                    String date = course.getDate();
                    Intrinsics.checkNotNullParameter(date, "<this>");
                    int dateLength = date.length();
                    // Keeps at most the last five characters: a ten-character string yields its
                    // final five, and a three-character one stays whole.
                    String shortDate = date.substring(dateLength - (5 > dateLength ? dateLength : 5));
                    Intrinsics.checkNotNullExpressionValue(shortDate, "substring(...)");
                    metaBuilder.append(shortDate);
                }
                long durationMs;
                // Only the playing row asks MediaControllerHolder for a duration; every other row
                // gets 0 and falls through to course.getTime().
                if (queueItem.playing) {
                    durationMs = MediaControllerHolder.getDurationMs();
                } else {
                    durationMs = 0L;
                }
                if (durationMs > 0L) {
                    if (metaBuilder.length() > 0) {
                        metaBuilder.append(" · ");
                    }
                    // Splits milliseconds into h:mm:ss, or m:ss under an hour: 3725000 ms is 3725
                    // s and gives "1:02:05", while 125000 ms gives "2:05".
                    int totalSeconds = (int) (durationMs / 1000);
                    int hours = totalSeconds / 3600;
                    int minutes = totalSeconds % 3600 / 60;
                    int seconds = totalSeconds % 60;
                    metaBuilder.append(hours > 0
                            ? String.format("%d:%02d:%02d",
                            Arrays.copyOf(new Object[]{Integer.valueOf(hours), Integer.valueOf(minutes),
                            Integer.valueOf(seconds)}, 3))
                            : String.format("%d:%02d",
                            Arrays.copyOf(new Object[]{Integer.valueOf(minutes), Integer.valueOf(seconds)}, 2)));
                } else if (!StringsKt.isBlank(course.getTime())) {
                    if (metaBuilder.length() > 0) {
                        metaBuilder.append(" · ");
                    }
                    metaBuilder.append(course.getTime());
                }
                itemViewHolder.metaView.setText(metaBuilder.toString());
                // Every bind resets the bar to 0, and updatePlaybackProgress moves it after that.
                if (queueItem.playing) {
                    itemViewHolder.progressBar.setVisibility(0);
                    itemViewHolder.progressBar.setProgress(0);
                } else {
                    itemViewHolder.progressBar.setVisibility(8);
                }
                if (queueItem.playing) {
                    itemViewHolder.statusView.setText("");
                } else {
                    itemViewHolder.statusView.setText("");
                }
                // The listener captures the position at bind time along with the course.
                itemViewHolder.itemView.setOnClickListener(new AdapterItemClickListener(this, position, course));
                return;
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (this.mode) {
            case 0: {
                Intrinsics.checkNotNullParameter(parent, "parent");
                // Each mode inflates its own layout, with attachToRoot false so RecyclerView
                // attaches the view itself.
                final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_playlist, parent, false);
                Intrinsics.checkNotNull(view);
                return new PlaylistItemViewHolder(view);
            }
            default: {
                Intrinsics.checkNotNullParameter(parent, "parent");
                final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_queue, parent, false);
                Intrinsics.checkNotNull(view);
                return new CourseViewHolder2(view);
            }
        }
    }
}
