/*
 * Refreshes the disc cover list for CoverImageLoader.loadCovers, which launches it in the screen's
 * lifecycle scope after setting CoverImageLoader.requesting. GET /api/site runs on the IO
 * dispatcher (SiteFetcher, which gives an empty list on any failure). A non-empty list replaces
 * CoverImageLoader.covers, is cached in sp_prefs ("disc_covers_cache", newline-joined, and
 * "disc_covers_ts") for the next start, and onLoaded is called. requesting is cleared however the
 * task ends, so a later loadCovers can fetch again.
 */
package app.cloud.sync

import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CoverFetchTask(
    private val prefs: SharedPreferences,
    private val onLoaded: () -> Unit,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            @Suppress("UNCHECKED_CAST")
            val list = withContext(Dispatchers.IO, SiteFetcher(2, null) as suspend CoroutineScope.() -> List<String>)
            if (list.isNotEmpty()) {
                val now = System.currentTimeMillis()
                CoverImageLoader.covers = list
                CoverImageLoader.loadedAt = now
                prefs.edit()
                    .putString("disc_covers_cache", list.joinToString("\n"))
                    .putLong("disc_covers_ts", now)
                    .apply()
                onLoaded()
            }
        } finally {
            CoverImageLoader.requesting = false
        }
    }
}
