/*
 * Menu item 2 of a playlist row ("立即删除"): deletes the playlist without the confirmation that
 * item 1 asks for. The stored playlists are rewritten without every entry of that id on the IO
 * dispatcher, then the playlists screen reloads on the main thread.
 */
package app.course.playback

import app.cloud.sync.Playlist
import app.utils.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import top.brirotro.sp.nativeapp.ui.PlaylistActivity

class DeletePlaylistCoroutine(
    private val playlist: Playlist,
    private val activity: PlaylistActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) {
            AppUtils.savePlaylists(AppUtils.loadPlaylists().filterTo(ArrayList()) { it.id != playlist.id })
        }
        activity.reload()
    }
}
