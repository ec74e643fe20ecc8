package app.cloud.sync;

import collections.EmptyItems;
import common.Checks;
import concurrency.TaskScope;
import content.ResponseContent;
import continuation.Completion;
import coroutines.SuspendTask;
import functions.BinaryFunction;
import http.HttpResponse;
import nullcheck.ObjectChecks;
import results.UnitResult;
import streams.Closeables;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import top.brirotro.sp.nativeapp.model.Course;

public final class CoursesFetcher extends SuspendTask implements BinaryFunction {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        TaskScope scope = (TaskScope) obj;
        return ((CoursesFetcher) create((Completion) obj2, scope)).invokeSuspend(UnitResult.INSTANCE);
    }

    @Override
    public final Completion create(Completion completion, Object obj) {
        return new CoursesFetcher(2, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            Checks.throwIfFailure(result);
            HttpResponse response = ServerRouter.requestFromMirrors("/api/courses", 30L);
            Object courses;
            try {
                if (!response.isSuccessful()) {
                    throw new Exception("HTTP " + response.code);
                }

                ResponseContent body = response.body;
                if (body == null) {
                    throw new Exception("空响应");
                }
                String json = body.string();
                JSONArray jsonArray = new JSONObject(json).optJSONArray("courses");
                if (jsonArray == null) {
                    courses = EmptyItems.INSTANCE;
                } else {
                    ArrayList arrayList = new ArrayList(jsonArray.length());
                    int length = jsonArray.length();
                    for (int i = 0; i < length; i++) {
                        Course.Companion companion = Course.Companion;
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        ObjectChecks.checkNotNullValue(jsonObject, "getJSONObject(...)");
                        Course course = companion.fromJson(jsonObject);
                        if (!course.getOffline()) {
                            arrayList.add(course);
                        }
                    }
                    courses = arrayList;
                }
            } catch (Throwable e) {
                Closeables.closeFinally(response, e);
                throw e;
            }
            Closeables.closeFinally(response, null);
            return courses;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public CoursesFetcher(int label, Completion completion) {
        super(label, completion);
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
