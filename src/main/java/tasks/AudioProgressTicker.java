/*
 * The course detail screen's progress ticker: each run refreshes the audio panel through
 * updatePlaybackUi and posts itself again on the activity's mainHandler. startAudio starts it and
 * onDestroy removes it, so it ticks only while the screen exists.
 */
package tasks;

import top.brirotro.sp.nativeapp.ui.CourseDetailActivity;

public final class AudioProgressTicker implements Runnable {
    /**
     * Time between two refreshes, short enough for the time text to follow the seconds.
     */
    public static final long INTERVAL_MS = 500L;

    public final int kind;
    public final CourseDetailActivity activity;

    public AudioProgressTicker(int kind, CourseDetailActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.updatePlaybackUi();
        activity.mainHandler.postDelayed(this, INTERVAL_MS);
    }
}
