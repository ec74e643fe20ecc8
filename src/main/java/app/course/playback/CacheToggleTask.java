/*
 * Toggles the local audio cache for one course on the course detail screen. get() asks AudioCache
 * whether the course's audio is already stored. If it is, get() deletes the cache file and
 * refreshes the cache state. If the course has no audio URL, it only shows a toast. Otherwise it
 * switches the cache card into its downloading look and launches CacheDownloadTask on the main
 * dispatcher. CacheProgressRunnable later writes download progress into the same progress bar and
 * hint text that this class resets to 0.
 */
package app.course.playback;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import app.cloud.sync.AudioCache;
import kotlin.text.StringsKt;
import top.brirotro.sp.nativeapp.model.Course;
import top.brirotro.sp.nativeapp.ui.CourseDetailActivity;

// Removes the cached audio when present, otherwise starts downloading it.
public final class CacheToggleTask {
    /**
     * Every branch of get() uses this activity for its cache views and toasts; apart from it and
     * the course, the task holds no state.
     */
    public final CourseDetailActivity activity;
    public final Course course;

    public CacheToggleTask(Course course, CourseDetailActivity activity) {
        this.activity = activity;
        this.course = course;
    }

    /**
     * Always returns Unit.INSTANCE, because all the work is side effects. A view that was
     * never bound makes the download branch throw before anything is launched.
     */
    public final Object get() {
        boolean isCached = AudioCache.isCached(this.activity, this.course.getId());
        final CourseDetailActivity activity = this.activity;
        Course course = this.course;
        if (isCached) {
            String id = course.getId();
            Intrinsics.checkNotNullParameter(id, "id");
            // The cache file is looked up again by id and deleted only if it still exists.
            // delete()'s boolean result is ignored, and updateCacheState runs either way.
            File cacheFile = AudioCache.getCacheFile(activity, id);
            if (cacheFile.exists()) {
                cacheFile.delete();
            }
            activity.updateCacheState(course);
            activity.showToast("已删除本地缓存");
        } else if (course.getAudioUrl() == null || StringsKt.isBlank(course.getAudioUrl())) {
            // Reached only for an uncached course whose audio URL is null or blank; the cache
            // views stay untouched and no download starts.
            activity.showToast("该课程无音频");
        } else {
            final View cacheCard = activity.cacheCard;
            if (cacheCard == null) {
                Intrinsics.throwUninitializedPropertyAccessException("cacheCard");
                throw null;
            }
            // 0 is View.VISIBLE. The card and progress bar are shown, and the bar is set back to 0
            // before the download begins.
            cacheCard.setVisibility(0);
            final View progressView = activity.pbCache;
            if (progressView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pbCache");
                throw null;
            }
            progressView.setVisibility(0);
            final ProgressBar progressBar = activity.pbCache;
            if (progressBar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pbCache");
                throw null;
            }
            progressBar.setProgress(0);
            View actionButton = activity.btnCacheAction;
            if (actionButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnCacheAction");
                throw null;
            }
            // 8 is View.GONE, so the action button is hidden while the card shows download
            // progress.
            actionButton.setVisibility(8);
            TextView hintView = activity.tvCacheHint;
            if (hintView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvCacheHint");
                throw null;
            }
            hintView.setText("下载中 0%");
            TextView hintView2 = activity.tvCacheHint;
            if (hintView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvCacheHint");
                throw null;
            }
            // The hint text and the icon receive the same tint value.
            hintView2.setTextColor(-2049700);
            ImageView imageView = activity.ivCacheIco;
            if (imageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ivCacheIco");
                throw null;
            }
            imageView.setColorFilter(-2049700);
            GlobalScope scope = GlobalScope.INSTANCE;
            // The views are put in their 0% state before the launch, so the first progress update
            // starts from that display. The task runs in the global scope on the main dispatcher.
            BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new CacheDownloadTask(activity, course));
        }
        return Unit.INSTANCE;
    }
}
