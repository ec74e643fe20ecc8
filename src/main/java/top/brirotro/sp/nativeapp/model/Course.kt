/*
 * Describes one course as returned by the API and builds the full media addresses for it.
 * Addresses are computed on each read against the current BASE_URL. fromJson turns a missing key
 * into an empty string, false or 0, so the blank checks below treat missing and empty fields the
 * same way.
 */
package top.brirotro.sp.nativeapp.model

import app.cloud.sync.ServerRouter
import org.json.JSONObject
import java.io.Serializable

/**
 * 课程数据类，由 API 返回的课程 JSON 反序列化。
 *
 * 派生属性（audioUrl/coverUrl/videoPlayUrl 等）动态计算。
 *
 * Kotlin data class 自动生成 equals()/hashCode()/copy()。
 */
data class Course(
    val id: String,
    val title: String,
    val cat: String,
    val teacher: String,
    val guests: String,
    val date: String,
    val time: String,
    val desc: String,
    val videoUrl: String,
    val video: String,
    val audio: String,
    val cover: String,
    val pinned: Boolean,
    val offline: Boolean,
    val shortId: String,
    val featured: Boolean,
    val localVideo: Boolean,
    val localVideoMb: Int,
    val isUpload: Boolean
) : Serializable {

    /**
     * isBlank means a value of only whitespace also counts as having no audio.
     */
    val hasAudio: Boolean get() = !audio.isBlank()
    /**
     * A course counts as having video if it has a local copy or a non-blank remote URL.
     */
    val hasVideo: Boolean get() = localVideo || !videoUrl.isBlank()

    /**
     * 音频/封面的完整 URL：相对路径拼接在 BASE_URL 之后。
     */
    val audioUrl: String
        get() = if (audio.isBlank()) "" else "$BASE_URL/$audio"
    /**
     * Returns an empty string rather than a bare BASE_URL when cover is blank, so callers can test
     * for empty.
     */
    val coverUrl: String
        get() = if (cover.isBlank()) "" else "$BASE_URL/$cover"
    /**
     * Only a course that is not local and has a non-blank videoUrl plays that URL. Every other
     * case plays the server cache path.
     */
    val videoPlayUrl: String
        get() = when {
            // For example, id "42" gives "$BASE_URL/vcache/42.mp4".
            localVideo -> "$BASE_URL/vcache/${id}.mp4"
            // This remote URL is returned as is, without the BASE_URL prefix.
            !videoUrl.isBlank() -> videoUrl
            else -> "$BASE_URL/vcache/${id}.mp4"
        }

    /**
     * BASE_URL calls ServerRouter on every access, so a route change is picked up by the next read
     * of any derived URL.
     */
    companion object {
        /**
         * 媒体服务器地址。
         */
        val BASE_URL: String
            get() = ServerRouter.getBaseUrl()

        /**
         * 缺失的字段取 optString/optBoolean/optInt 的默认值。
         */
        fun fromJson(json: JSONObject) = Course(
            id = json.optString("id"),
            title = json.optString("title"),
            cat = json.optString("cat"),
            teacher = json.optString("teacher"),
            guests = json.optString("guests"),
            date = json.optString("date"),
            time = json.optString("time"),
            desc = json.optString("desc"),
            videoUrl = json.optString("videoUrl"),
            video = json.optString("video"),
            audio = json.optString("audio"),
            cover = json.optString("cover"),
            pinned = json.optBoolean("pinned"),
            offline = json.optBoolean("offline"),
            shortId = json.optString("short_id"),
            featured = json.optBoolean("featured"),
            localVideo = json.optBoolean("local_video"),
            localVideoMb = json.optInt("local_video_mb"),
            isUpload = json.optBoolean("is_upload"),
        )
    }
}
