/*
 * The offline-cache download that CacheToggleTask launches on the main dispatcher: AudioDownloadJob
 * runs on IO and writes the course's audio into the cache, reporting progress through
 * PlaylistClickHandler, then the cache card is redrawn and a toast tells how it went.
 */
package app.course.playback

import app.cloud.sync.AudioDownloadJob
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import top.brirotro.sp.nativeapp.model.Course
import top.brirotro.sp.nativeapp.ui.CourseDetailActivity

class CacheDownloadTask(
    private val activity: CourseDetailActivity,
    private val course: Course
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        // The job names the file after the course id and returns it, or null on any failure.
        val job = AudioDownloadJob(activity, course.id, course.audioUrl, PlaylistClickHandler(activity), null)
        val file = withContext(Dispatchers.IO, job as suspend CoroutineScope.() -> File?)
        activity.updateCacheState(course)
        activity.showToast(if (file != null) "已缓存到本地，可离线播放" else "下载失败，请检查网络后重试")
    }
}
