/*
 * Runnable that reports one play of a course to the server's play_report path through
 * ServerRouter, ignoring any failure.
 */
package top.brirotro.sp.nativeapp.util;

import app.cloud.sync.ServerRouter;

import java.net.URLEncoder;

class PlayReportTask implements Runnable {
    final String courseId;

    PlayReportTask(String courseId) {
        this.courseId = courseId;
    }

    @Override
    public void run() {
        try {
            // Encoding the id keeps characters such as & or spaces from breaking the query.
            String path = "/api/play_report?courseId=" + URLEncoder.encode(courseId, "UTF-8") + "&platform=android";
            ServerRouter.requestFromMirrors(path, 10L).close();
        } catch (Throwable ignored) {
        }

    }
}
