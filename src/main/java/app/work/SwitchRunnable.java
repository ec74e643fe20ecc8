/*
 * Carries a kind code, a target and an argument so one Runnable class can hold about ten
 * unrelated posted jobs. run() casts both objects to the types the chosen case needs. Every case
 * sits inside a catch that rethrows the throwable as itself, so checked exceptions such as those
 * from Future.get() leave run() unwrapped. The jobs are: WorkManager completion and cancellation
 * propagation; media controller setup; constraint-state fan-out; course detail and splash UI
 * updates; one serial-queue step; and a delayed profile-installer task.
 */
package app.work;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.os.HandlerCompat;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.util.NetworkTypeObserver;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.audio.DefaultAudioSink;
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView;
import androidx.media3.session.MediaController;
import androidx.media3.ui.PlayerView;
import androidx.profileinstaller.ProfileInstallerInitializer;
import androidx.work.impl.ExecutionListener;
import androidx.work.impl.StartStopToken;
import androidx.work.impl.model.WorkGenerationalId;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.google.common.util.concurrent.ListenableFuture;

import kotlin.jvm.internal.Intrinsics;
import trackers.StateTracker;

import app.cloud.sync.CoverImageLoader;
import app.future.CancelledState;
import app.future.ResultFuture;
import app.host.DelayedTask;
import app.player.MediaControllerHolder;
import app.player.PlaybackEventListener;
import app.scheduling.TimeLimiter;
import app.worker.constraints.ConstraintEmitter;
import app.workutil.ForegroundInfoTask;
import app.workutil.SerialQueue;

import java.util.Iterator;
import java.util.List;
import java.util.Random;

import top.brirotro.sp.nativeapp.R;
import top.brirotro.sp.nativeapp.model.Course;
import top.brirotro.sp.nativeapp.ui.CourseDetailActivity;
import top.brirotro.sp.nativeapp.ui.SplashActivity;

// Runs one of several posted tasks, selected by kind.
public final class SwitchRunnable implements Runnable {
    /**
     * Picks the case in run(). Kinds 0 to 9 and 19 have their own case, and any other value falls to
     * the profile-installer default.
     */
    public final int kind;
    public final Object target;
    public final Object argument;
    /**
     * A target or argument of the wrong type for kind surfaces only when run() executes, as a
     * ClassCastException rethrown by the outer catch.
     */
    public SwitchRunnable(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        try {
            switch (kind) {
                case 0: {
                    WorkProcessor processor = (WorkProcessor) this.target;
                    WorkGenerationalId id = (WorkGenerationalId) this.argument;
                    // Listeners get the id with reschedule false, under the same processor lock
                    // that DispatchRunnable's case 0 takes when it notifies them.
                    synchronized (processor.lock) {
                        for (ExecutionListener listener : processor.listeners) {
                            listener.onExecuted(id, false);
                        }
                    }
                    return;
                }
                case 1: {
                    WorkerWrapper wrapper = (WorkerWrapper) this.target;
                    ResultFuture future = (ResultFuture) this.argument;
                    // Cancellation flows only one way: if the wrapper's own future was cancelled,
                    // future is cancelled with interruption allowed. Otherwise future is left
                    // untouched.
                    if (wrapper.resultFuture.value instanceof CancelledState) {
                        future.cancel(true);
                    }
                    return;
                }       
                case 2: {
                    TimeLimiter limiter = (TimeLimiter) this.target;
                    Intrinsics.checkNotNull(limiter, "this$0");
                    StartStopToken token = (StartStopToken) this.argument;
                    // Both references are checked first, so a missing one fails with its name
                    // instead of somewhere inside stopWork.
                    Intrinsics.checkNotNull(token, "$token");
                    limiter.launcher.stopWork(token, 3);
                    return;
                }       
                case 3: {
                    Typeface typeface = (Typeface) this.argument;
                    ((ResourcesCompat.FontCallback) this.target).onFontRetrieved(typeface);
                    return;
                }       
                case 4: {
                    Context context = (Context) this.target;
                    Course course = (Course) this.argument;
                    MediaControllerHolder.playCourse(context, course);
                    return;
                }       
                case 5: {
                    ListenableFuture future = (ListenableFuture) this.target;
                    Context context = (Context) this.argument;
                    // get() blocks until the controller future completes. A failed future throws
                    // here, and the outer catch rethrows that throwable unchanged.
                    Object controller = future.get();
                    MediaControllerHolder.controller = (MediaController) controller;
                    // The listener is given the application context instead of the caller's
                    // context.
                    Context appContext = context.getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(appContext, "getApplicationContext(...)");
                    // connecting acts as a one-time latch. Only the first run that finds it clear
                    // registers a PlaybackEventListener; later runs still replace the stored
                    // controller but add no listener. The flag is set before the null check.
                    if (!MediaControllerHolder.connecting) {
                        MediaControllerHolder.connecting = true;
                        MediaController current = MediaControllerHolder.controller;
                        if (current == null) {
                            return;
                        } else {
                            current.addListener(new PlaybackEventListener(appContext));
                        }
                    }
                    return;
                }       
                case 6: {
                    List listeners = (List) this.target;
                    Intrinsics.checkNotNull(listeners, "$listenersList");
                    StateTracker tracker = (StateTracker) this.argument;
                    Intrinsics.checkNotNull(tracker, "this$0");
                    // tracker.state is read again for each emitter, so a state change during the
                    // loop reaches only the emitters that come after it.
                    Iterator iterator = listeners.iterator();
                    while (iterator.hasNext()) {
                        ConstraintEmitter emitter = (ConstraintEmitter) iterator.next();
                        emitter.emit(tracker.state);
                    }
                    return;
                }       
                case 7: {
                    Course course = (Course) this.argument;
                    CourseDetailActivity activity = (CourseDetailActivity) this.target;
                    // The course is bound first. The audio-panel resets run only when playState is
                    // 2, and each group sits in its own try block, so a failure there still lets
                    // the rest of this case run.
                    activity.bindCourse(course);
                    if (activity.playState == 2) {
                        try {
                            TextView auTitle = activity.auTitle;
                            if (auTitle == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("auTitle");
                                throw null;
                            }
                            auTitle.setText(course.getTitle());
                        } catch (Exception e1) {
                            // ignore
                        }
                        // In this block, a missing view stops the remaining resets (cover,
                        // rotation, progress, time text) but not updatePlaybackUi below.
                        try {
                            ImageView disc = activity.ivDisc;
                            if (disc == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("ivDisc");
                                throw null;
                            }
                            CoverImageLoader.showNextCover(disc, true);
                            // Any running disc animator is cancelled and dropped, and rotation is
                            // then set to 0, so the next cover starts from an unrotated position.
                            Animator discAnimator = activity.discAnimator;
                            if (discAnimator != null) {
                                discAnimator.cancel();
                            }
                            activity.discAnimator = null;
                            View discView = activity.ivDisc;
                            if (discView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("ivDisc");
                                throw null;
                            }
                            discView.setRotation(0.0f);
                            ProgressBar auSeek = activity.auSeek;
                            if (auSeek == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("auSeek");
                                throw null;
                            }
                            auSeek.setProgress(0);
                            TextView auTime = activity.auTime;
                            if (auTime == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("auTime");
                                throw null;
                            }
                            auTime.setText("\u52a0\u8f7d\u4e2d\u2026");
                        } catch (Exception e1) {
                            // ignore UI update errors
                        }
                    }
                    // This runs whatever playState is, and even after a failed reset above.
                    activity.updatePlaybackUi();
                    try {
                        activity.ensurePlaylistLoaded();
                    } catch (Exception e1) {
                        // ignore playlist loading errors
                    }
                    // Scrolls the detail page back to the top. A missing view, or one that isn't a
                    // ScrollView, is skipped.
                    View found = activity.findViewById(R.id.sv);
                    if (found == null) {
                        return;
                    }
                    ScrollView scrollView = found instanceof ScrollView ? (ScrollView) found : null;
                    if (scrollView != null) {
                        scrollView.scrollTo(0, 0);
                    }
                    return;
                }       
                case 8: {
                    View splash = (View) this.target;
                    // The view fades in over 600 ms while two animators pulse it. Each scale goes
                    // 1 → 1.18 → 1 over 2400 ms, and with the symmetric accelerate-decelerate
                    // curve each pulse peaks 1200 ms in.
                    splash.animate().alpha(1f).setDuration(600L).start();

                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(splash, "scaleX", 1f, 1.18f, 1f);
                    scaleX.setDuration(2400L);
                    // With ValueAnimator.INFINITE as repeat count, these animators never
                    // stop on their own. activity.animators holds the only references that can
                    // cancel them later.
                    scaleX.setRepeatCount(ValueAnimator.INFINITE);
                    scaleX.setInterpolator(new AccelerateDecelerateInterpolator());

                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(splash, "scaleY", 1f, 1.18f, 1f);
                    scaleY.setDuration(2400L);
                    scaleY.setRepeatCount(ValueAnimator.INFINITE);
                    scaleY.setInterpolator(new AccelerateDecelerateInterpolator());

                    SplashActivity activity = (SplashActivity) this.argument;
                    activity.animators.add(scaleX);
                    activity.animators.add(scaleY);
                    scaleX.start();
                    scaleY.start();
                    return;
                }
                case 9: {
                    ForegroundInfoTask task = (ForegroundInfoTask) this.target;
                    ResultFuture future = (ResultFuture) this.argument;
                    // Same rule as case 1: a cancelled task.future cancels future with
                    // interruption. Otherwise future is set to follow the result of
                    // task.worker.getForegroundInfoAsync().
                    if (!(task.future.value instanceof CancelledState)) {
                        future.setFuture(task.worker.getForegroundInfoAsync());
                    } else {
                        future.cancel(true);
                    }
                    return;
                }        
                case 19: {
                    Runnable task = (Runnable) this.argument;
                    SerialQueue queue = (SerialQueue) this.target;
                    // scheduleNext sits in finally, so the queue advances even when task
                    // throws. That throwable still reaches the outer catch and is rethrown.
                    try {
                        task.run();
                    } finally {
                        queue.scheduleNext();
                    }
                    return;
                }       
                default: {
                    // getClass() only forces a NullPointerException on a null target before the
                    // handler is built.
                    ProfileInstallerInitializer initializer = (ProfileInstallerInitializer) this.target;
                    initializer.getClass();
                    // On API 28 and later, the main-looper handler comes from
                    // AsyncHandlers.create; on older versions it is a plain Handler.
                    Handler handler = Build.VERSION.SDK_INT >= 28 ? HandlerCompat.createAsync(Looper.getMainLooper())
                            : new Handler(Looper.getMainLooper());
                    // Math.max(1000, 1) is 1000, so delay falls in 0 to 999 ms and the DelayedTask
                    // runs 5000 to 5999 ms after posting.
                    int delay = new Random().nextInt(Math.max(1000, 1));
                    handler.postDelayed(new DelayedTask((Context) this.argument, 1), delay + 5000);
                    return;
                }
            }
        } catch (Throwable thrown) {
            // The throwable is rethrown as itself, not wrapped. The RuntimeException return type
            // exists only so the call can follow throw.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown without any
        // conversion.
        throw (T) thrown;
    }
}
