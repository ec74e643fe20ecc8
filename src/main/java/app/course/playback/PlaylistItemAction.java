/*
 * Turns a single Course argument into the action fixed by the action index. Index 0 opens
 * CourseDetailActivity and 1 hands a PlaylistOrderLoader to h2.u_2.k, as the removal dialog's 播放
 * button does. Index 2 toggles the favourite, 3 opens ShareActivity, and any other index offers
 * removal from the playlist. Every branch returns L1.j.a.
 */
package app.course.playback;

import android.content.Intent;

import app.utils.AppUtils;
import top.brirotro.sp.nativeapp.model.Course;
import top.brirotro.sp.nativeapp.ui.CourseDetailActivity;
import top.brirotro.sp.nativeapp.ui.PlaylistDetailActivity;
import top.brirotro.sp.nativeapp.ui.ShareActivity;

public final class PlaylistItemAction implements X1.l_2 {

    public final int action;

    public final PlaylistDetailActivity activity;

    public PlaylistItemAction(PlaylistDetailActivity playlistDetailActivity, int action) {
        this.action = action;
        this.activity = playlistDetailActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        L1.j unit = L1.j.a;
        PlaylistDetailActivity stateViewHolder = this.activity;
        int action = this.action;
        Course course = (Course) obj;
        switch (action) {
            case 0: {
                int defaultFlag = PlaylistDetailActivity.DEFAULT_FLAG;
                Y1.h_2.e(course, "it");
                stateViewHolder.getClass();
                Intent intent = new Intent(stateViewHolder, CourseDetailActivity.class);
                // The whole Course goes into the "course" extra, which CompatHelper.getCourseExtra
                // reads back by that key as a Course.
                intent.putExtra("course", course);
                stateViewHolder.startActivity(intent);
                return unit;
            }
            case 1: {
                int defaultFlag = PlaylistDetailActivity.DEFAULT_FLAG;
                Y1.h_2.e(course, "it");
                stateViewHolder.getClass();
                // Same call as RemoveCourseListener mode 1, so the row action and the dialog's 播放
                // button behave alike.
                h2.u_2.k(androidx.lifecycle.S_2.e(stateViewHolder), null, new PlaylistOrderLoader(stateViewHolder, course, null), 3);
                return unit;
            }
            case 2: {
                int defaultFlag = PlaylistDetailActivity.DEFAULT_FLAG;
                Y1.h_2.e(course, "c");
                AppUtils.toggleFavorite(course.getId());
                // Reloads after toggling so the favourite icons are redrawn from the new saved
                // state.
                stateViewHolder.reload();
                return unit;
            }
            case 3: {
                int defaultFlag = PlaylistDetailActivity.DEFAULT_FLAG;
                Y1.h_2.e(course, "c");
                Intent shareIntent = new Intent(stateViewHolder, ShareActivity.class);
                // The share screen gets only the id and title, not the Course itself.
                shareIntent.putExtra("id", course.getId());
                shareIntent.putExtra("title", course.getTitle());
                stateViewHolder.startActivity(shareIntent);
                return unit;
            }
            default: {
                int defaultFlag = PlaylistDetailActivity.DEFAULT_FLAG;
                Y1.h_2.e(course, "c");
                stateViewHolder.getClass();
                i.f builder = new i.f(stateViewHolder).setTitle(course.getTitle());
                String message = B.i_2.m("要从「", stateViewHolder.playlistName, "」中移除这首吗？");
                builder.a.f = message;
                // 移除 uses RemoveCourseListener mode 0, the 播放 button set through params.k and l
                // uses mode 1 on the same course, and 取消 has no listener.
                builder.b("移除", new RemoveCourseListener(stateViewHolder, course, 0));
                RemoveCourseListener playListener = new RemoveCourseListener(stateViewHolder, course, 1);
                i.b_2 params = builder.a;
                params.k = "播放";
                params.l = playListener;
                builder.a("取消", null);
                builder.c();
                return unit;
            }
        }
    }
}
