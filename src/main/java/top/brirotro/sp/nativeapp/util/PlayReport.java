/*
 * Reports a course play on a new background thread, skipping a null course id or one that is blank
 * after trimming.
 */
package top.brirotro.sp.nativeapp.util;

public class PlayReport {

    private static final String TAG = "PlayReport";

    /**
     * 在后台线程上报一次播放。
     * @param courseId 课程 ID
     */
    public static void report(String courseId) {
        if (courseId == null) return;
        try {
            String id = courseId.trim();
            if (id.length() == 0) return;
            new Thread(new PlayReportTask(id)).start();
        } catch (Throwable ignored) {}
    }
}
