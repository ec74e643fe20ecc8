/*
 * Turns a single Course argument into the action fixed by the action index. Index 0 opens
 * CourseDetailActivity and 1 hands a PlaylistOrderLoader to BuildersKt.launch, as the removal dialog's 播放
 * button does. Index 2 toggles the favourite, 3 opens ShareActivity, and any other index offers
 * removal from the playlist. Every branch returns kotlin.Unit.INSTANCE.
 */
package app.course.playback;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwnerKt;

import app.utils.AppUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import top.brirotro.sp.nativeapp.model.Course;
import top.brirotro.sp.nativeapp.ui.CourseDetailActivity;
import top.brirotro.sp.nativeapp.ui.PlaylistDetailActivity;
import top.brirotro.sp.nativeapp.ui.ShareActivity;

public final class PlaylistItemAction implements Function1 {

    public final int action;

    public final PlaylistDetailActivity activity;

    public PlaylistItemAction(PlaylistDetailActivity playlistDetailActivity, int action) {
        this.action = action;
        this.activity = playlistDetailActivity;
    }

    @Override
    public final Object invoke(Object value) {
        Unit unit = Unit.INSTANCE;
        PlaylistDetailActivity activity = this.activity;
        int action = this.action;
        Course course = (Course) value;
        switch (action) {
            case 0: {
                int defaultFlag = PlaylistDetailActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(course, "it");
                Intent intent = new Intent(activity, CourseDetailActivity.class);
                // The whole Course goes into the "course" extra, which CompatHelper.getCourseExtra
                // reads back by that key as a Course.
                intent.putExtra("course", course);
                activity.startActivity(intent);
                return unit;
            }
            case 1: {
                int defaultFlag = PlaylistDetailActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(course, "it");
                // Same call as RemoveCourseListener mode 1, so the row action and the dialog's 播放
                // button behave alike.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PlaylistOrderLoader(activity, course, null));
                return unit;
            }
            case 2: {
                int defaultFlag = PlaylistDetailActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(course, "c");
                AppUtils.toggleFavorite(course.getId());
                // Reloads after toggling so the favourite icons are redrawn from the new saved
                // state.
                activity.reload();
                return unit;
            }
            case 3: {
                int defaultFlag = PlaylistDetailActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(course, "c");
                Intent shareIntent = new Intent(activity, ShareActivity.class);
                // The share screen gets only the id and title, not the Course itself.
                shareIntent.putExtra("id", course.getId());
                shareIntent.putExtra("title", course.getTitle());
                activity.startActivity(shareIntent);
                return unit;
            }
            default: {
                int defaultFlag = PlaylistDetailActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(course, "c");
                AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(course.getTitle());
                String message = "要从「" + activity.playlistName + "」中移除这首吗？";
                builder.setMessage(message);
                // 移除 uses RemoveCourseListener mode 0, the 播放 button set through setNeutralButton
                // uses mode 1 on the same course, and 取消 has no listener.
                builder.setPositiveButton("移除", new RemoveCourseListener(activity, course, 0));
                RemoveCourseListener playListener = new RemoveCourseListener(activity, course, 1);
                builder.setNeutralButton("播放", playListener);
                builder.setNegativeButton("取消", null);
                builder.show();
                return unit;
            }
        }
    }
}
