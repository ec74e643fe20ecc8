/*
 * The daily automatic update check that MainActivity launches on the IO dispatcher when
 * "last_update_check" is a day old. It records the check time first, then fetches the same version
 * file as the manual check (util.ForceUpdate: {update base}/apk/version.json, keys versionCode,
 * versionName, downloadUrl, changelog, forceUpdate). Only a newer versionCode with a download URL
 * shows the new-version dialog (UpdatePromptTask) on the UI thread; anything else, failures
 * included, ends silently.
 */
package app.cloud.sync

import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineScope
import okhttp3.Request
import org.json.JSONObject
import top.brirotro.sp.nativeapp.ui.MainActivity
import top.brirotro.sp.nativeapp.util.AboutDialog

class UpdateCheckTask(
    private val activity: MainActivity,
    private val prefs: SharedPreferences,
    private val now: Long,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // Written whatever the outcome, so a failing host is not asked again until tomorrow.
            prefs.edit().putLong("last_update_check", now).apply()
            val request = Request.Builder()
                .url(AboutDialog.BASE_PRIMARY + "/apk/version.json")
                .header("User-Agent", "Sample-App")
                .header("Cache-Control", "no-cache")
                .build()
            val json = UpdateChecker.client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) return
                response.body?.string() ?: return
            }
            val info = JSONObject(json)
            val versionCode = info.optInt("versionCode", 0)
            val downloadUrl = info.optString("downloadUrl", "")
            if (versionCode > AboutDialog.versionCode(activity) && downloadUrl.isNotBlank()) {
                activity.runOnUiThread(
                    UpdatePromptTask(
                        activity,
                        info.optString("versionName", ""),
                        info.optString("changelog", ""),
                        downloadUrl,
                        info.optBoolean("forceUpdate", false),
                    )
                )
            }
        } catch (e: Exception) {
            // 自动检查失败时保持静默
        }
    }
}
