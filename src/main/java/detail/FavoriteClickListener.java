/*
 * The star on the course detail screen: toggles the shown course in the saved favourites, swaps
 * the star icon to match and says which way it went.
 */
package detail;

import top.brirotro.sp.nativeapp.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import app.utils.AppUtils;
import top.brirotro.sp.nativeapp.ui.CourseDetailActivity;

public final class FavoriteClickListener implements View.OnClickListener {
    public final CourseDetailActivity activity;
    public final ImageView icon;
    public final int kind;

    public FavoriteClickListener(CourseDetailActivity activity, ImageView icon, int kind) {
        this.activity = activity;
        this.icon = icon;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // The course is read at click time, so after a course switch the star acts on the new one.
        boolean added = AppUtils.toggleFavorite(activity.course.getId());
        icon.setImageResource(added ? R.drawable.ic_star : R.drawable.ic_star_border);
        Toast.makeText(activity, added ? "⭐ 已收藏" : "已取消收藏", Toast.LENGTH_SHORT).show();
    }
}
