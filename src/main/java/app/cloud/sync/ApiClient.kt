/*
 * Turns server paths into full URLs against ServerRouter's base, and fetches the course list off
 * the main thread.
 */
package app.cloud.sync

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import top.brirotro.sp.nativeapp.model.Course

object ApiClient {
    @JvmStatic
    fun resolveUrl(path: String): String {
        // Only absolute http or https URLs are returned unchanged.
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path
        }
        if (path.startsWith("/")) {
            return ServerRouter.getBaseUrl() + path
        }
        // A missing leading slash is added, so "img/a.png" and "/img/a.png" both become base +
        // "/img/a.png".
        return ServerRouter.getBaseUrl() + "/" + path
    }

    /** GET /api/courses on the IO dispatcher: every course that is not offline. */
    @Suppress("UNCHECKED_CAST")
    suspend fun fetchCourses(): List<Course> =
        withContext(Dispatchers.IO, CoursesFetcher(2, null) as suspend CoroutineScope.() -> List<Course>)
}
