/*
 * Dispatches main-screen callbacks by kind. The Course kinds open details, toggle favorites, share
 * or play, while the other kinds apply view-model output (the course list, the loading flag, an
 * error text, the categories) to the activity's views. Each branch reads and writes MainActivity
 * fields directly, such as courseAdapter, emptyView, loadingBox, errorBox, tvError, swipeRefresh
 * and miniHidden, and a null view field makes its branch throw. The argument type depends on the
 * kind, so an instance must only receive the value its kind expects.
 */
package app.course.playback;

import kotlin.jvm.internal.Intrinsics;

/**
 * MainActivity 的回调
 * kind=0: 打开课程详情
 * kind=1: 切换收藏
 * kind=2: 分享课程
 * kind=3: 课程列表更新
 * kind=4: 加载状态变化
 * kind=5: 错误信息变化
 * kind=6: 渲染分类列表
 * kind=7: 播放课程
 */
public final class MainCourseAction implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final top.brirotro.sp.nativeapp.ui.MainActivity activity;

    public MainCourseAction(top.brirotro.sp.nativeapp.ui.MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        kotlin.Unit result = kotlin.Unit.INSTANCE;
        final top.brirotro.sp.nativeapp.ui.MainActivity activity = this.activity;
        switch (this.kind) {
            case 0: {
                top.brirotro.sp.nativeapp.model.Course course = (top.brirotro.sp.nativeapp.model.Course) value;
                int i = top.brirotro.sp.nativeapp.ui.MainActivity.INITIAL_MODE;
                Intrinsics.checkNotNullParameter(course, "c");
                android.content.Intent intent = new android.content.Intent(activity, top.brirotro.sp.nativeapp.ui.CourseDetailActivity.class);
                intent.putExtra("course", course);
                activity.startActivity(intent);
                return result;
            }
            case 1: {
                top.brirotro.sp.nativeapp.model.Course course = (top.brirotro.sp.nativeapp.model.Course) value;
                int i = top.brirotro.sp.nativeapp.ui.MainActivity.INITIAL_MODE;
                Intrinsics.checkNotNullParameter(course, "c");
                // The boolean from toggleFavorite chooses the toast: true gives the added message,
                // false the removed one.
                boolean added = app.utils.AppUtils.toggleFavorite(course.getId());
                android.widget.Toast.makeText(activity, added ? "⭐ 已收藏" : "已取消收藏",
                        android.widget.Toast.LENGTH_SHORT).show();
                androidx.recyclerview.widget.RecyclerView.Adapter adapter = activity.courseAdapter;
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                // The whole list is redrawn rather than one row, since only the course id is known
                // here and not its position.
                adapter.notifyDataSetChanged();
                return result;
            }
            case 2: {
                top.brirotro.sp.nativeapp.model.Course course = (top.brirotro.sp.nativeapp.model.Course) value;
                int i = top.brirotro.sp.nativeapp.ui.MainActivity.INITIAL_MODE;
                Intrinsics.checkNotNullParameter(course, "c");
                android.content.Intent intent = new android.content.Intent(activity, top.brirotro.sp.nativeapp.ui.ShareActivity.class);
                intent.putExtra("id", course.getId());
                intent.putExtra("title", course.getTitle());
                activity.startActivity(intent);
                return result;
            }
            case 3: {
                java.util.List courses = (java.util.List) value;
                androidx.recyclerview.widget.ListAdapter adapter = activity.courseAdapter;
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                // The MainDelayedTask kind 2 runnable is handed to activity.courseAdapter.submitList together with the
                // new list; kind 2 restores the scroll offset saved by DateFilterClickListener.
                Runnable doneRunnable = new MainDelayedTask(activity, 2);
                adapter.submitList(courses, doneRunnable);

                android.view.View tvEmpty = activity.emptyView;
                if (tvEmpty == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvEmpty");
                    throw null;
                }
                // The empty view shows only when the list is empty and Intrinsics.areEqual does not return
                // true for loading's value and Boolean.TRUE. For example, an empty list with
                // loading holding TRUE keeps it GONE, while an empty list with FALSE or null
                // makes it VISIBLE.
                int visibility = (!courses.isEmpty()
                        || Intrinsics.areEqual(activity.getViewModel().loading.getValue(), Boolean.TRUE))
                        ? android.view.View.GONE : android.view.View.VISIBLE;
                tvEmpty.setVisibility(visibility);
                return result;
            }
            case 4: {
                boolean loading = (Boolean) value;
                android.view.View loadingBox = activity.loadingBox;
                if (loadingBox == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("loadingBox");
                    throw null;
                }
                int visibility;
                // While loading, loadingBox shows only if the adapter has no rows, so a refresh
                // over existing rows leaves them uncovered; for example, loading with 5 rows gives
                // GONE.
                if (loading) {
                    androidx.recyclerview.widget.ListAdapter adapter = activity.courseAdapter;
                    if (adapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    visibility = adapter.getItemCount() == 0 ? android.view.View.VISIBLE : android.view.View.GONE;
                } else {
                    visibility = android.view.View.GONE;
                }
                loadingBox.setVisibility(visibility);

                // The swipe indicator is only turned off when loading ends; a true value leaves it
                // in whatever state it had.
                if (!loading) {
                    androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipe = activity.swipeRefresh;
                    if (swipe == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("swipe");
                        throw null;
                    }
                    swipe.setRefreshing(false);
                }
                return result;
            }
            case 5: {
                String error = (String) value;
                int visibility = android.view.View.GONE;
                // A non-null error is reported according to the row count. With no rows, errorBox
                // becomes visible and the failure text goes into tvError. With rows, errorBox is
                // set GONE and a toast reports the refresh failure. tvError's text is set in both
                // cases.
                if (error != null) {
                    android.view.View errorBox = activity.errorBox;
                    if (errorBox == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("errorBox");
                        throw null;
                    }
                    androidx.recyclerview.widget.ListAdapter adapter = activity.courseAdapter;
                    if (adapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    visibility = adapter.getItemCount() == 0 ? android.view.View.VISIBLE : android.view.View.GONE;
                    errorBox.setVisibility(visibility);

                    android.widget.TextView tvError = activity.tvError;
                    if (tvError == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvError");
                        throw null;
                    }
                    tvError.setText("加载失败：" + error);

                    androidx.recyclerview.widget.ListAdapter rowCountAdapter = activity.courseAdapter;
                    if (rowCountAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    if (rowCountAdapter.getItemCount() > 0) {
                        android.widget.Toast.makeText(activity, "刷新失败：" + error,
                                android.widget.Toast.LENGTH_SHORT).show();
                    }
                } else {
                    android.view.View errorBox = activity.errorBox;
                    if (errorBox == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("errorBox");
                        throw null;
                    }
                    // A null error hides the box whatever the row count.
                    errorBox.setVisibility(android.view.View.GONE);
                }
                return result;
            }
            case 6: {
                java.util.List categories = (java.util.List) value;
                int i = top.brirotro.sp.nativeapp.ui.MainActivity.INITIAL_MODE;
                Intrinsics.checkNotNull(categories);
                activity.renderCategories(categories);
                return result;
            }
            default: {
                top.brirotro.sp.nativeapp.model.Course course = (top.brirotro.sp.nativeapp.model.Course) value;
                int i = top.brirotro.sp.nativeapp.ui.MainActivity.INITIAL_MODE;
                Intrinsics.checkNotNullParameter(course, "c");
                // A course without audio only gets a toast: no connect, no queue change and no
                // playback.
                if (course.getHasAudio() == false) {
                    android.widget.Toast.makeText(activity, "该课程暂无音频", android.widget.Toast.LENGTH_SHORT).show();
                } else {
                    app.player.MediaControllerHolder.connect(activity);
                    // The queue is set to the current filtered list and positioned at this
                    // course's id. Any Exception from reading or setting it is swallowed, so
                    // playback still starts.
                    try {
                        java.util.List filtered = (java.util.List) activity.getViewModel().filteredCourses.getValue();
                        if (filtered == null) filtered = java.util.Collections.emptyList();
                        app.player.PlaybackQueue.setQueue(filtered, course.getId());
                    } catch (Exception e) {}
                    // miniHidden is cleared before playback because MainClickListener kind 9 sets
                    // it to true when the user stops.
                    activity.miniHidden = false;
                    app.player.MediaControllerHolder.playCourse(activity, course);
                    String title = kotlin.text.StringsKt.take(course.getTitle(), 14) + "\u2026";
                    android.widget.Toast.makeText(activity, "开始播放：" + title, android.widget.Toast.LENGTH_SHORT).show();
                    // The mini player is refreshed 400 ms later through MainDelayedTask kind 4,
                    // which calls updateMiniPlayer.
                    activity.mainHandler.postDelayed(new MainDelayedTask(activity, 4), 400L);
                }
                return result;
            }
        }
    }
}
