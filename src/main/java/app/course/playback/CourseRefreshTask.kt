/*
 * The course list screen's load, launched by CourseListViewModel.refresh in viewModelScope. It
 * fetches every course (GET /api/courses through ApiClient, off the main thread), then, back on the
 * main thread, fills the view model: the source list, the category chips ("全部" first, then each
 * category once in list order), the set of course dates the calendar marks (the yyyy-MM-dd form
 * filterCourses compares) and the lastUpdate stamp onResume reads. It ends the loading flag
 * (loading), which also stops the pull-to-refresh spinner, before the filtered list goes out,
 * so an empty list shows the empty text. A failure keeps the lists as they were, ends the loading
 * flag and puts the message into errorState.
 */
package app.course.playback

import app.cloud.sync.ApiClient
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.cancellation.CancellationException

class CourseRefreshTask(private val viewModel: CourseListViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val courses = ApiClient.fetchCourses()
            viewModel.sourceCourses.value = courses
            viewModel.categories.value = listOf("全部") + courses.map { it.cat }.filter { it.isNotBlank() }.distinct()
            viewModel.courseDates.value = courses.map { it.date }.filter { it.isNotBlank() }.toSet()
            viewModel.lastUpdate = System.currentTimeMillis()
            viewModel.loading.value = false
            viewModel.filterCourses(courses)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            viewModel.loading.value = false
            viewModel.errorState.value = e.message ?: e.toString()
        }
    }
}
