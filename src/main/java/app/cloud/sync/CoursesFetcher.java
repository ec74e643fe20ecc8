/*
 * Loads the course list as a coroutine body returning a List<Course>: it requests /api/courses
 * through ServerRouter.requestFromMirrors, builds each entry of the courses array with
 * Course.Companion.fromJson, and keeps only courses not flagged offline. Unlike the sync tasks, it
 * lets every failure propagate, so HTTP errors, a missing body and JSON errors reach the awaiting
 * coroutine as exceptions.
 */
package app.cloud.sync;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.Response;
import okhttp3.ResponseBody;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

import top.brirotro.sp.nativeapp.model.Course;

public final class CoursesFetcher extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super List<Course>>, Object> {
    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super List<Course>> completion) {
        return ((CoursesFetcher) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object scope, Continuation completion) {
        // The scope argument is unused; each run gets a new instance bound to the given
        // continuation.
        return new CoursesFetcher(2, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            ResultKt.throwOnFailure(result);
            Response response = ServerRouter.requestFromMirrors("/api/courses", 30L);
            Object courses;
            try {
                // A non-2xx status becomes an exception carrying the code, e.g. "HTTP 503", rather
                // than an empty list.
                if (!response.isSuccessful()) {
                    throw new Exception("HTTP " + response.code());
                }

                ResponseBody body = response.body();
                if (body == null) {
                    throw new Exception("空响应");
                }
                String json = body.string();
                JSONArray jsonArray = new JSONObject(json).optJSONArray("courses");
                // A response without a courses array yields an empty list rather than an error.
                if (jsonArray == null) {
                    courses = Collections.emptyList();
                } else {
                    ArrayList onlineCourses = new ArrayList(jsonArray.length());
                    int length = jsonArray.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Intrinsics.checkNotNullExpressionValue(jsonObject, "getJSONObject(...)");
                        Course course = Course.Companion.fromJson(jsonObject);
                        // Offline courses are dropped, so from three entries of which one is
                        // offline the result holds two.
                        if (!course.getOffline()) {
                            onlineCourses.add(course);
                        }
                    }
                    courses = onlineCourses;
                }
            } catch (Throwable e) {
                // Ensures the response is closed on every throw; the throwable then reaches the
                // outer catch unchanged.
                CloseableKt.closeFinally(response, e);
                throw e;
            }
            CloseableKt.closeFinally(response, null);
            return courses;
        } catch (Throwable thrown) {
            // rethrow never returns; its RuntimeException result type only lets this line be
            // written as a throw statement, so the compiler accepts it as an exit.
            throw rethrow(thrown);
        }
    }

    public CoursesFetcher(int arity, Continuation completion) {
        super(arity, completion);
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
