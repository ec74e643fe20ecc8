/*
 * Builds the audio queue screen: it fetches all courses, keeps those with audio that are not
 * offline, loads them into the shared PlaybackQueue along with the current course id, then renders
 * the categories and the list.
 */
package app.course.playback

import android.util.Log
import android.widget.Toast
import app.cloud.sync.ApiClient
import app.player.PlaybackQueue
import kotlin.coroutines.cancellation.CancellationException
import top.brirotro.sp.nativeapp.ui.QueueActivity

internal suspend fun QueueActivity.loadAudioCourses() {

    try {
        // 获取全部课程，筛出有音频且未下线的
        val allCourses = ApiClient.fetchCourses()
        val audioCourses = allCourses.filter { it.hasAudio && !it.offline }
        if (audioCourses.isEmpty()) {
            tvCount.text = "共 0 首"
            Toast.makeText(this, "暂无音频课程", Toast.LENGTH_SHORT).show()
            // Returning here leaves the queue and the displayed list as they were.
            return
        }

        // 加载到 PlaybackQueue 单例
        val prevId = PlaybackQueue.currentCourse()?.id
        PlaybackQueue.setQueue(audioCourses, prevId)
        courses = PlaybackQueue.queue
        renderCategories()
        displayedCourses = courses
        refreshCourseList()

        handler.postDelayed(QueueScrollRunnable(this, 6), 200)

        Log.d("QueueActivity", "加载了 ${audioCourses.size} 门有音频的课程")

    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        tvCount.text = "加载失败"
        Toast.makeText(this, "加载失败：${e.message}", Toast.LENGTH_SHORT).show()
    }
}
