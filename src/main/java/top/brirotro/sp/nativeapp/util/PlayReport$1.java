package top.brirotro.sp.nativeapp.util;

import app.cloud.sync.ServerRouter;

import java.net.URLEncoder;

import okhttp3.Request;

class PlayReport$1 implements Runnable {
    final String courseId;

    PlayReport$1(String courseId) {
        this.courseId = courseId;
    }

    @Override
    public void run() {
        try {
            String path = "/api/play_report?courseId=" + URLEncoder.encode(courseId, "UTF-8") + "&platform=android";
            // The response is only a receipt: it is closed at once so its connection is freed.
            // Every host that receives a report counts it, so it goes to the current host only,
            // not to the mirror race, which asks all hosts at once.
            ServerRouter.client.newCall(new Request.Builder().url(ServerRouter.getBaseUrl() + path).build()).execute().close();
        } catch (Throwable ignored) {
        }

    }
}
