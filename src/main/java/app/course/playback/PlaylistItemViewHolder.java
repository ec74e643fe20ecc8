/*
 * Holds the title, subtitle and menu button of one playlist row, looked up once when the holder is
 * created.
 */
package app.course.playback;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import top.brirotro.sp.nativeapp.R;

public final class PlaylistItemViewHolder extends RecyclerView.ViewHolder {
    public final TextView title;
    public final TextView subtitle;
    public final ImageButton menuButton;

    public PlaylistItemViewHolder(View itemView) {
        super(itemView);
        View nameView = itemView.findViewById(R.id.tvPlName);
        this.title = (TextView) nameView;
        View countView = itemView.findViewById(R.id.tvPlCount);
        this.subtitle = (TextView) countView;
        View menuView = itemView.findViewById(R.id.menuButton);
        this.menuButton = (ImageButton) menuView;
    }
}
