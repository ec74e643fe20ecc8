/*
 * Fills the history screen, launched by HistoryActivity.loadHistory in lifecycleScope: it fetches
 * the course list (GET /api/courses through ApiClient) and shows the courses of the stored history
 * in its order, newest first; entries whose course is no longer listed are left out. The empty
 * text shows when none are left. A load error is shown in the empty text.
 */
package app.course.playback

import android.view.View
import app.cloud.sync.ApiClient
import app.utils.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.cancellation.CancellationException
import top.brirotro.sp.nativeapp.ui.HistoryActivity

class HistoryLoadTask(private val activity: HistoryActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val coursesById = ApiClient.fetchCourses().associateBy { it.id }
            // Read after the fetch: when a star's reload is still in flight as the history is
            // cleared, the load that finishes last must not bring the cleared entries back.
            val entries = AppUtils.loadHistory()
            val list = entries.mapNotNull { coursesById[it.id] }
            activity.history = list
            activity.adapter.submitList(list)
            activity.tvEmpty.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            activity.tvEmpty.text = "加载失败：${e.message}"
            activity.tvEmpty.visibility = View.VISIBLE
        }
    }
}
