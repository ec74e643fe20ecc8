/*
 * Fills a playlist screen from the course list, which is fetched only when the cached items are
 * empty, and shows the course count in the title or a load error.
 */
package app.course.playback

import android.view.View
import app.cloud.sync.ApiClient
import app.utils.AppUtils.getPlaylistCourses
import kotlin.coroutines.cancellation.CancellationException
import top.brirotro.sp.nativeapp.ui.PlaylistDetailActivity

internal suspend fun PlaylistDetailActivity.loadPlaylistDetail() {
    try {
        if (items.isEmpty()) {
            items = ApiClient.fetchCourses()
        }
        val allCourses = items
        val courseMap = allCourses.associateBy { it.id }
        val playlistCourseIds = getPlaylistCourses(playlistId)
        // Courses follow the playlist's id order, and ids with no matching course are dropped, so
        // a playlist of 5 ids with 1 unknown id shows 4.
        val filtered = playlistCourseIds.mapNotNull { courseMap[it] }
        adapter.submitList(filtered)
        tvEmpty.visibility = if (filtered.isEmpty()) View.VISIBLE else View.GONE
        tvTitle.text = "$playlistName（${filtered.size}）"
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        tvEmpty.text = "加载失败：${e.message}"
        tvEmpty.visibility = View.VISIBLE
    }
}
