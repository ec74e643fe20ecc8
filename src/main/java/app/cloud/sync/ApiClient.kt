package app.cloud.sync

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import top.brirotro.sp.nativeapp.model.Course

object ApiClient {
    @JvmStatic
    fun resolveUrl(str: String): String {
        if (str.startsWith("http://") || str.startsWith("https://")) {
            return str
        }
        if (str.startsWith("/")) {
            return ServerRouter.getBaseUrl() + str
        }
        return ServerRouter.getBaseUrl() + "/" + str
    }

    /** GET /api/courses on the IO dispatcher: every course that is not offline. */
    @Suppress("UNCHECKED_CAST")
    suspend fun execute(): List<Course> =
        withContext(Dispatchers.IO, CoursesFetcher(2, null) as suspend CoroutineScope.() -> List<Course>)
}
