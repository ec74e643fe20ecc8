/*
 * Callback for a course row on the favorites screen, where kind picks the action applied to the
 * Course passed in: 0 opens its detail screen, 1 starts playback, 2 toggles it as a favourite and
 * reloads the list, and any other value opens the share screen. Every branch returns
 * Unit.INSTANCE, so callers get no outcome back.
 */
package app.course.playback;

import android.content.Intent;

import kotlin.jvm.functions.Function1;
import app.player.MediaControllerHolder;
import kotlin.Unit;
import app.utils.AppUtils;
import top.brirotro.sp.nativeapp.model.Course;
import top.brirotro.sp.nativeapp.ui.CourseDetailActivity;
import top.brirotro.sp.nativeapp.ui.FavoritesActivity;
import top.brirotro.sp.nativeapp.ui.ShareActivity;

public final class CourseActionHandler implements Function1
{
    public final int kind;
    public final FavoritesActivity activity;

    public CourseActionHandler(FavoritesActivity activity, int kind)
    {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object payload)
    {
        Unit result = Unit.INSTANCE;
        Course course = (Course)payload;
        switch (this.kind)
        {
            case 0:
            {
                int requestCode = FavoritesActivity.MODE_DEFAULT;
                Intent intent = new Intent(this.activity, CourseDetailActivity.class);
                // Putting the Course as an intent extra requires it to be Parcelable or
                // Serializable.
                intent.putExtra("course", course);
                this.activity.startActivity(intent);
                return result;
            }
            case 1:
            {
                int requestCode = FavoritesActivity.MODE_DEFAULT;
                // connect runs on this activity before every playCourse call made from here.
                MediaControllerHolder.connect(this.activity);
                MediaControllerHolder.playCourse(this.activity, course);
                return result;
            }
            case 2:
            {
                int requestCode = FavoritesActivity.MODE_DEFAULT;
                AppUtils.toggleFavorite(course.getId());
                // Reloads so the list shows the toggled state straight away.
                this.activity.loadFavorites();
                return result;
            }
            default:
            {
                int requestCode = FavoritesActivity.MODE_DEFAULT;
                Intent intent = new Intent(this.activity, ShareActivity.class);
                // The share screen receives only the id and title, not the whole course.
                intent.putExtra("id", course.getId());
                intent.putExtra("title", course.getTitle());
                this.activity.startActivity(intent);
                return result;
            }
        }
    }
}
