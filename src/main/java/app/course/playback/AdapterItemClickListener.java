/*
 * Row click listener that forwards the position and course captured at creation to the adapter's
 * onRowClick. onRowClick must be a PlaylistClickHandler, or the cast throws.
 */
package app.course.playback;

import android.view.View;

import top.brirotro.sp.nativeapp.model.Course;

public final class AdapterItemClickListener implements View.OnClickListener {
    public final PlaylistAdapter adapter;
    public final int position;
    public final Course course;

    public AdapterItemClickListener(PlaylistAdapter adapter, int position, Course course) {
        this.adapter = adapter;
        this.position = position;
        this.course = course;
    }

    @Override
    public final void onClick(View view) {
        ((PlaylistClickHandler) this.adapter.onRowClick).onItemClick(this.position, this.course);
    }
}
