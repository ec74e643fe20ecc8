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
import app.core.CharMatcherFactory;
import app.course.playback.CourseAdapter;
import app.course.playback.CourseClickHandler;
import app.course.playback.ScoreComparator;
import emoji.FontConfig;
import app.emoji.ExecutorLoadCallback;
import emoji.FontMetadataLoader;
import app.emoji.MetadataLoader;
import app.listing.RowConfig;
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
     * owner is stored as target, runnable as argument and cancellationSignal as extra. Each branch
     * of run() casts them to its own types, whatever these names suggest.
     */
    public DispatchRunnable(Object owner, Object runnable, Object cancellationSignal, int kind) {
        this.kind = kind;
        this.target = owner;
        this.argument = runnable;
        this.extra = cancellationSignal;
    }

    /**
     * Builds the emoji config from the Context held in the factory's target. It then gives the
     * ThreadPoolExecutor to the font loader and starts loading with a callback bound to that same
     * executor. Any throwable along the way, including a missing font provider, is reported to the
     * LoaderCallback.
     */
    private void initEmojiCompat() {
        CharMatcherFactory initializer = (CharMatcherFactory) this.target;
        EmojiCompat.MetadataRepoLoaderCallback manager = (EmojiCompat.MetadataRepoLoaderCallback) this.argument;
        ThreadPoolExecutor executorService = (ThreadPoolExecutor) this.extra;
        // getClass() only dereferences initializer, so a null target fails with a
        // NullPointerException before any work starts.
        initializer.getClass();
        try {
            FontConfig bag = AppUtils.createEmojiFontConfig((Context) initializer.target);
            // A null config means no font provider exists. Throwing here sends that case through
            // the same catch as load failures.
            if (bag == null) {
                throw new RuntimeException("EmojiCompat font provider not available on this device.");
            }
            MetadataLoader baseHandler = (MetadataLoader) bag.loader;
            // The executor is assigned while holding the loader's lock, so code that reads it
            // under the same lock sees the new value.
            synchronized (((FontMetadataLoader) baseHandler).lock) {
                ((FontMetadataLoader) baseHandler).executor = executorService;
            }
            baseHandler.load(new ExecutorLoadCallback(manager, executorService));
        } catch (Throwable th) {
            // shutdown() lets already queued tasks finish but rejects new ones, so the executor
            // winds down after the failure is reported.
            manager.onFailed(th);
            executorService.shutdown();
        }
    }

    @Override
    public final void run() {

        switch (kind) {
            case 0: {
            WorkProcessor scheduler = (WorkProcessor) this.target;
            ResultFuture workRunnable = (ResultFuture) this.argument;
            WorkerWrapper finishRunnable = (WorkerWrapper) this.extra;

            // Only a value read from a completed future can change this default.
            boolean rescheduleAtEnd = true;

            try {
                // get() blocks this thread until the worker's future is done.
                rescheduleAtEnd = (Boolean) workRunnable.get();
            } catch (InterruptedException | ExecutionException e1) {
                // an unreadable result keeps the reschedule default
            }
            // Removing the wrapper and calling the listeners happen under one hold of
            // scheduler.lock. Listeners therefore run after the entry is already gone, and a slow
            // listener holds up every other user of that lock.
            synchronized (scheduler.lock) {
                WorkGenerationalId id = WorkSpecKt.generationalId(finishRunnable.workSpec);
                String previousList = id.getWorkSpecId();
                Object needsUpdate = scheduler.findWrapper(previousList);
                // The entry is removed only if it still maps to this exact wrapper. If a newer
                // wrapper for the same id has replaced it, the newer one stays.
                if (needsUpdate == finishRunnable) {
                    scheduler.removeWrapper(previousList);
                }
                Logger.get().debug(WorkProcessor.TAG, WorkProcessor.class.getSimpleName() + " " + previousList + " executed; reschedule = " + rescheduleAtEnd);

                ArrayList listenerList = scheduler.listeners;
                Iterator iterator = listenerList.iterator();
                while (iterator.hasNext()) {
                    ExecutionListener listener = (ExecutionListener) iterator.next();
                    listener.onExecuted(id, rescheduleAtEnd);
                }
            }
            return;
        }
        case 1: {
            CourseDetailActivity handler = (CourseDetailActivity) this.target;
            ArrayList adapter = (ArrayList) this.argument;
            // The playlist is stored even when no course is loaded. The related-course list below
            // is built only when course is non-null.
            handler.playlist = adapter;
            Course metadata = handler.course;
            if (metadata != null) {
                List chapters = (List) this.extra;
                ArrayList filtered = new ArrayList();
                Iterator iterator = chapters.iterator();
                while (iterator.hasNext()) {
                    Object element = iterator.next();
                    Course entry = (Course) element;
                    // Candidates leave out the current course, matched by id, and every course
                    // flagged offline.
                    if (!Intrinsics.areEqual(entry.getId(), metadata.getId()) && !entry.getOffline()) {
                        filtered.add(element);
                    }
                }

                // Score related courses: same date, category and teacher weigh in.
                ArrayList expArr = new ArrayList(CollectionsKt.collectionSizeOrDefault(filtered, 10));
                Iterator itor = filtered.iterator();
                while (itor.hasNext()) {
                    Course chapter = (Course) itor.next();
                    int boolToInt;
                    // Blank fields never score, so two courses with empty dates don't count as
                    // matching. Example: a candidate sharing the date and teacher but not the
                    // category scores 200 + 60 = 260, and one sharing all three scores 360.
                    if (!StringsKt.isBlank(chapter.getDate()) && Intrinsics.areEqual(chapter.getDate(), metadata.getDate())) {
                        boolToInt = 200;
                    } else {
                        boolToInt = 0;
                    }
                    if (!StringsKt.isBlank(chapter.getCat()) && Intrinsics.areEqual(chapter.getCat(), metadata.getCat())) {
                        boolToInt += 100;
                    }
                    if (!StringsKt.isBlank(chapter.getTeacher()) && Intrinsics.areEqual(chapter.getTeacher(), metadata.getTeacher())) {
                        boolToInt += 60;
                    }
                    Integer intValue = boolToInt;
                    expArr.add(new Pair(chapter, intValue));
                }

                OrderSelector sorter = new OrderSelector(3);
                // The scored pairs are sorted with a ScoreComparator built on OrderSelector(3),
                // and limit(5) keeps at most the first five.
                Iterable sorted = CollectionsKt.take(CollectionsKt.sortedWith(expArr, new ScoreComparator(0, sorter)), 5);
                ArrayList results = new ArrayList(CollectionsKt.collectionSizeOrDefault(sorted, 10));
                Iterator courseIter = sorted.iterator();
                while (courseIter.hasNext()) {
                    Pair score = (Pair) courseIter.next();
                    results.add((Course) score.getFirst());
                }
                // With no candidates, the related section keeps its current visibility and no
                // adapter is attached.
                if (!results.isEmpty()) {
                    View holder = handler.findViewById(R.id.ra);
                    RecyclerView recycler = (RecyclerView) handler.findViewById(R.id.rc);
                    // 0 is View.VISIBLE, so the related-course holder is shown only once there is
                    // at least one result.
                    holder.setVisibility(0);

                    // The three click handlers differ only by their kind code (0, 1, 2), and each
                    // is bound to the activity.
                    CourseAdapter adapter2 = new CourseAdapter(
                            new CourseClickHandler(handler, 0),
                            new CourseClickHandler(handler, 1),
                            new CourseClickHandler(handler, 2),
                            new RowConfig(1)
                    );

                    recycler.setLayoutManager(new LinearLayoutManager(handler));
                    recycler.setAdapter(adapter2);
                    adapter2.submitList(results);

                    // The adapter is kept on the activity, so later code can reach the list it
                    // shows.
                    handler.loadState = adapter2;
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
                ViewGroup lifecycle = (ViewGroup) this.target;
                Intrinsics.checkNotNull(lifecycle, "$container");
                AnimationEffect listeners = (AnimationEffect) this.extra;
                Intrinsics.checkNotNull(listeners, "this$0");
                // endViewTransition comes before complete(), so the operation finishes only after
                // the container has let go of the child it kept for the animation.
                lifecycle.endViewTransition((View) this.argument);
                EffectOperation refHolder = (EffectOperation) listeners.info.operation;
                refHolder.complete(listeners);
                return;
            }
        }
    }
}
