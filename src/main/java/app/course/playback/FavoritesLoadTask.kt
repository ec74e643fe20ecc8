/*
 * Fills the favourites screen, launched by FavoritesActivity.loadFavorites in lifecycleScope: it
 * fetches the course list (GET /api/courses through ApiClient), keeps the courses whose ids are
 * stored as favourites, in course-list order, and shows them; the empty text shows when none are
 * left. A load error is shown in the empty text.
 */
package app.course.playback

import android.view.View
import app.cloud.sync.ApiClient
import app.utils.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.cancellation.CancellationException
import top.brirotro.sp.nativeapp.ui.FavoritesActivity

class FavoritesLoadTask(private val activity: FavoritesActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val courses = ApiClient.fetchCourses()
            // Read after the fetch: of two loads in flight (a star tapped twice quickly), the one
            // that finishes last must show the store as it is then, not as it was when it started.
            val favoriteIds = AppUtils.loadFavorites()
            val list = courses.filter { favoriteIds.contains(it.id) }
            activity.favorites = list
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
