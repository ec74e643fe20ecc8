/*
 * Carries a kind code and three untyped references so one Runnable type can hold many unrelated
 * deferred jobs. run() casts target, argument and extra to whatever the chosen kind needs, so a
 * wrong pairing fails only when run() executes, with a ClassCastException. The jobs are: finishing
 * a worker in WorkProcessor and notifying its listeners; filling a course detail screen with up to
 * five related courses; starting emoji font metadata loading; and ending a view transition
 * before completing its effect operation.
 */
package app.work;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.emoji2.text.EmojiCompat;
import androidx.media3.common.Format;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.preload.BasePreloadManager;
import androidx.media3.exoplayer.source.preload.PreloadException;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Logger;
import androidx.work.impl.ExecutionListener;
import androidx.work.impl.model.WorkGenerationalId;
import androidx.work.impl.model.WorkSpecKt;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;
import app.core.BackgroundDefaultLoader;
import app.course.playback.CourseAdapter;
import app.course.playback.CourseClickHandler;
import app.course.playback.ScoreComparator;
import emoji.FontConfig;
import app.emoji.ExecutorLoadCallback;
import emoji.FontMetadataLoader;
import app.listing.RelatedShareAction;
import app.sorting.OrderSelector;
import app.transition.AnimationEffect;
import app.transition.EffectOperation;
import kotlin.text.StringsKt;
import app.future.ResultFuture;
import app.utils.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ThreadPoolExecutor;

import top.brirotro.sp.nativeapp.R;
import top.brirotro.sp.nativeapp.model.Course;
import top.brirotro.sp.nativeapp.ui.CourseDetailActivity;

// Runs one of several posted tasks, selected by kind.
public final class DispatchRunnable implements Runnable {
    /**
     * Picks the branch in run(). Values 0 to 2 have their own case, and every other value takes
     * the view-transition default.
     */
    public final int kind;
    public final Object target;
    public final Object argument;
    public final Object extra;
    /**
     * Each branch of run() casts target, argument and extra to its own types.
     */
    public DispatchRunnable(Object target, Object argument, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
        this.extra = extra;
    }

    /**
     * Builds the emoji config from the initializer's Context. It then gives the
     * ThreadPoolExecutor to the font loader and starts loading with a callback bound to that same
     * executor. Any throwable along the way, including a missing font provider, is reported to the
     * MetadataRepoLoaderCallback.
     */
    private void initEmojiCompat() {
        BackgroundDefaultLoader initializer = (BackgroundDefaultLoader) this.target;
        EmojiCompat.MetadataRepoLoaderCallback callback = (EmojiCompat.MetadataRepoLoaderCallback) this.argument;
        ThreadPoolExecutor executor = (ThreadPoolExecutor) this.extra;
        // getClass() only dereferences initializer, so a null target fails with a
        // NullPointerException before any work starts.
        initializer.getClass();
        try {
            FontConfig config = AppUtils.createEmojiFontConfig((Context) initializer.context);
            // A null config means no font provider exists. Throwing here sends that case through
            // the same catch as load failures.
            if (config == null) {
                throw new RuntimeException("EmojiCompat font provider not available on this device.");
            }
            FontMetadataLoader loader = config.loader;
            // The executor is assigned while holding the loader's lock, so code that reads it
            // under the same lock sees the new value.
            synchronized (loader.lock) {
                loader.executor = executor;
            }
            loader.load(new ExecutorLoadCallback(callback, executor));
        } catch (Throwable th) {
            // shutdown() lets already queued tasks finish but rejects new ones, so the executor
            // winds down after the failure is reported.
            callback.onFailed(th);
            executor.shutdown();
        }
    }

    @Override
    public final void run() {

        switch (kind) {
            case 0: {
            WorkProcessor processor = (WorkProcessor) this.target;
            ResultFuture future = (ResultFuture) this.argument;
            WorkerWrapper wrapper = (WorkerWrapper) this.extra;

            // Only a value read from a completed future can change this default.
            boolean rescheduleAtEnd = true;

            try {
                // get() blocks this thread until the worker's future is done.
                rescheduleAtEnd = (Boolean) future.get();
            } catch (InterruptedException | ExecutionException e1) {
                // an unreadable result keeps the reschedule default
            }
            // Removing the wrapper and calling the listeners happen under one hold of
            // processor.lock. Listeners therefore run after the entry is already gone, and a slow
            // listener holds up every other user of that lock.
            synchronized (processor.lock) {
                WorkGenerationalId id = WorkSpecKt.generationalId(wrapper.workSpec);
                String workSpecId = id.getWorkSpecId();
                Object current = processor.findWrapper(workSpecId);
                // The entry is removed only if it still maps to this exact wrapper. If a newer
                // wrapper for the same id has replaced it, the newer one stays.
                if (current == wrapper) {
                    processor.removeWrapper(workSpecId);
                }
                Logger.get().debug(WorkProcessor.TAG, WorkProcessor.class.getSimpleName() + " " + workSpecId + " executed; reschedule = " + rescheduleAtEnd);

                ArrayList listeners = processor.listeners;
                Iterator iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    ExecutionListener listener = (ExecutionListener) iterator.next();
                    listener.onExecuted(id, rescheduleAtEnd);
                }
            }
            return;
        }
        case 1: {
            CourseDetailActivity activity = (CourseDetailActivity) this.target;
            ArrayList playlist = (ArrayList) this.argument;
            // The playlist is stored even when no course is loaded. The related-course list below
            // is built only when course is non-null.
            activity.playlist = playlist;
            Course course = activity.course;
            if (course != null) {
                List courses = (List) this.extra;
                ArrayList filtered = new ArrayList();
                Iterator iterator = courses.iterator();
                while (iterator.hasNext()) {
                    Object element = iterator.next();
                    Course candidate = (Course) element;
                    // Candidates leave out the current course, matched by id, and every course
                    // flagged offline.
                    if (!Intrinsics.areEqual(candidate.getId(), course.getId()) && !candidate.getOffline()) {
                        filtered.add(element);
                    }
                }

                // Score related courses: same date, category and teacher weigh in.
                ArrayList scored = new ArrayList(CollectionsKt.collectionSizeOrDefault(filtered, 10));
                Iterator scoredIter = filtered.iterator();
                while (scoredIter.hasNext()) {
                    Course related = (Course) scoredIter.next();
                    int score;
                    // Blank fields never score, so two courses with empty dates don't count as
                    // matching. Example: a candidate sharing the date and teacher but not the
                    // category scores 200 + 60 = 260, and one sharing all three scores 360.
                    if (!StringsKt.isBlank(related.getDate()) && Intrinsics.areEqual(related.getDate(), course.getDate())) {
                        score = 200;
                    } else {
                        score = 0;
                    }
                    if (!StringsKt.isBlank(related.getCat()) && Intrinsics.areEqual(related.getCat(), course.getCat())) {
                        score += 100;
                    }
                    if (!StringsKt.isBlank(related.getTeacher()) && Intrinsics.areEqual(related.getTeacher(), course.getTeacher())) {
                        score += 60;
                    }
                    Integer intValue = score;
                    scored.add(new Pair(related, intValue));
                }

                OrderSelector selector = new OrderSelector(3);
                // The scored pairs are sorted with a ScoreComparator built on OrderSelector(3),
                // and limit(5) keeps at most the first five.
                Iterable sorted = CollectionsKt.take(CollectionsKt.sortedWith(scored, new ScoreComparator(0, selector)), 5);
                ArrayList results = new ArrayList(CollectionsKt.collectionSizeOrDefault(sorted, 10));
                Iterator courseIter = sorted.iterator();
                while (courseIter.hasNext()) {
                    Pair pair = (Pair) courseIter.next();
                    results.add((Course) pair.getFirst());
                }
                // With no candidates, the related section keeps its current visibility and no
                // adapter is attached.
                if (!results.isEmpty()) {
                    View section = activity.findViewById(R.id.ra);
                    RecyclerView recycler = activity.findViewById(R.id.rc);
                    // The related-course section is shown only once there is at least one result.
                    section.setVisibility(View.VISIBLE);

                    // The three click handlers differ only by their kind code (0, 1, 2), and each
                    // is bound to the activity.
                    CourseAdapter adapter = new CourseAdapter(
                            new CourseClickHandler(activity, 0),
                            new CourseClickHandler(activity, 1),
                            new CourseClickHandler(activity, 2),
                            new RelatedShareAction(1)
                    );

                    recycler.setLayoutManager(new LinearLayoutManager(activity));
                    recycler.setAdapter(adapter);
                    adapter.submitList(results);

                    // The adapter is kept on the activity, so later code can reach the list it
                    // shows.
                    activity.relatedAdapter = adapter;
                }
            }
                return;
            }
            case 2: {
                this.initEmojiCompat();
                return;
            }       
            default: {
                // The container is checked non-null first. Then the transition for the child view
                // in argument ends, and after that the effect's operation is completed with the
                // effect itself.
                ViewGroup container = (ViewGroup) this.target;
                Intrinsics.checkNotNull(container, "$container");
                AnimationEffect effect = (AnimationEffect) this.extra;
                Intrinsics.checkNotNull(effect, "this$0");
                // endViewTransition comes before complete(), so the operation finishes only after
                // the container has let go of the child it kept for the animation.
                container.endViewTransition((View) this.argument);
                EffectOperation operation = effect.info.operation;
                operation.complete(effect);
                return;
            }
        }
    }
}
