package app.cloud.sync;

import concurrency.Coroutines;
import concurrency.DispatcherHolder;
import coroutines.ContinuationBase;
import http.HttpClient;
import http.HttpClientBuilder;
import scheduling.BackgroundDispatcher;
import scheduling.SchedulerDispatcher;
import strings.StringConcat;
import text.StringMatching;

import java.util.concurrent.TimeUnit;

public abstract class ApiClient {
    public static final int MARKER;

    public static String resolveUrl(String str) {
        if (StringMatching.startsWith(str, "http://", false) || StringMatching.startsWith(str, "https://", false)) {
            return str;
        }
        if (StringMatching.startsWith(str, "/", false)) {
            return StringConcat.concat(ServerRouter.getBaseUrl(), str);
        }
        return ServerRouter.getBaseUrl() + "/" + str;
    }

    static {
        MARKER = 0;
        HttpClientBuilder builder = new HttpClientBuilder();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        builder.connectTimeout(15L, timeUnit);
        builder.readTimeout(30L, timeUnit);
        new HttpClient(builder);
    }

    public static Object execute(ContinuationBase continuation) {
        SchedulerDispatcher dispatcher = DispatcherHolder.DISPATCHER;
        return Coroutines.runIn(BackgroundDispatcher.INSTANCE, new CoursesFetcher(2, null), continuation);
    }
}
