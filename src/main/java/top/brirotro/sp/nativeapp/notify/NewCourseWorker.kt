/*
 * Runs as a WorkManager job that finds courses added since the last run and posts one notification
 * about them. doWork fetches the course list and diffs its IDs against a comma-joined set kept
 * under "seen_course_ids". It then passes any new courses to showNewCourseNotification and
 * overwrites the stored set with the current IDs. That preference is the only state carried
 * between runs, and the first run only records a baseline.
 */
package top.brirotro.sp.nativeapp.notify

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.cloud.sync.ApiClient
import top.brirotro.sp.nativeapp.model.Course
import top.brirotro.sp.nativeapp.ui.MainActivity

class NewCourseWorker(ctx: Context, params: WorkerParameters) : CoroutineWorker(ctx, params) {

    override suspend fun doWork(): Result {
        val prefs = applicationContext.getSharedPreferences("ark_course_prefs", Context.MODE_PRIVATE)
        // Notifications are on unless turned off. Returning success here keeps WorkManager from
        // retrying a disabled job.
        if (!prefs.getBoolean("notify_enabled", true)) return Result.success()

        val courses = try {
            // On a failed fetch the stored IDs stay untouched, so the next run diffs against the
            // same baseline.
            ApiClient.fetchCourses()
        } catch (e: Exception) { return Result.failure() }

        val result = try {
            val currentIds = courses.map { it.id }.toSet()
            val seenCsv = prefs.getString("seen_course_ids", "") ?: ""
            // An empty stored value is how the first run is detected. For example, stored "a,b"
            // and fetched a,b,c make c the only new course.
            val seenIds = if (seenCsv.isBlank()) mutableSetOf() else seenCsv.split(",").toMutableSet()

            // 首次运行只记录已有课程，不发通知
            if (seenIds.isEmpty()) {
                // If the first fetch is empty, an empty string is saved and the next run is again
                // treated as the first.
                prefs.edit().putString("seen_course_ids", currentIds.joinToString(",")).apply()
                Result.success()
            } else {
                val newCourses = courses.filter { !seenIds.contains(it.id) }
                if (newCourses.isNotEmpty()) showNewCourseNotification(applicationContext, newCourses)
                // This replaces the stored IDs rather than merging them. A course that drops off
                // the server and later comes back is reported as new again.
                prefs.edit().putString("seen_course_ids", currentIds.joinToString(",")).apply()
                Result.success()
            }
        } catch (e: Exception) { Result.failure() }
        return result
    }

    companion object {
        fun showNewCourseNotification(context: Context, newCourses: List<Course>) {
            val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Notification channels exist only from Android O, so older versions skip creating
            // one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                nm.createNotificationChannel(
                    NotificationChannel("ark_new_course", "新课提醒", NotificationManager.IMPORTANCE_DEFAULT))
            }

            val intent = Intent(context, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent. FLAG_IMMUTABLE
            // satisfies newer Android versions, which require a mutability flag.
            val pi = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            val title = if (newCourses.size == 1) "📚 新课上线" else "📚 ${newCourses.size} 门新课上线"
            // The expanded text lists at most three titles, while the collapsed view shows only
            // the first.
            val text = newCourses.take(3).joinToString("\n") { it.title }

            val builder = NotificationCompat.Builder(context, "ark_new_course")
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(newCourses.first().title)
                .setStyle(NotificationCompat.BigTextStyle().bigText(text))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setContentIntent(pi)
            
            val notification = builder.build()
            // Fixed id 1001 makes each post replace the previous one. A SecurityException is
            // dropped, so doWork still saves the IDs and those courses are not announced later.
            try { nm.notify(1001, notification) } catch (_: SecurityException) {}
        }
    }
}
