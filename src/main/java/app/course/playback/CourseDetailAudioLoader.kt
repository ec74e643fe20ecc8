/*
 * Fetches all courses and hands both the audio subset and the full list to the UI thread.
 */
package app.course.playback

import android.util.Log
import app.cloud.sync.ApiClient
import app.work.DispatchRunnable
import kotlinx.coroutines.CoroutineScope
import top.brirotro.sp.nativeapp.ui.CourseDetailActivity

internal suspend fun CourseDetailActivity.loadCourseAudio() {
    try {
        val all = ApiClient.fetchCourses()
        val filtered = all.filter { it.hasAudio }
        runOnUiThread(DispatchRunnable(this, filtered, all, 1))
    } catch (e: Exception) {
        // Failures are only logged, and nothing is dispatched to the screen.
        Log.e("ARKDetail", "playlist load failed: ${e.message}")
    }
}

/** Launched by CourseDetailActivity.ensurePlaylistLoaded on the IO dispatcher. */
class CourseDetailAudioLoader(private val activity: CourseDetailActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.loadCourseAudio()
}
