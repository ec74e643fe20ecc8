/*
 * Fetches one device's stored user data from the sync server as a coroutine body, merges it
 * through UserSync.mergeUserData, then notifies the caller on the main thread. invoke builds a
 * fresh copy via create and runs invokeSuspend, which makes a blocking call on the shared
 * UserSync.client. The callback is posted in a CallbackRunnable: kind 0 once the response has been
 * handled, kind 1 when an Exception occurs.
 */
package app.cloud.sync;

import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import kotlin.ResultKt;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import kotlin.io.CloseableKt;

import java.net.URLEncoder;

import org.json.JSONObject;

public final class CloudPullTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function0<Unit> callback;
    public final String deviceId;

    public CloudPullTask(String deviceId, ContextWrapper context, Function0<Unit> callback, Continuation completion) {
        // Arity 2 matches the scope and continuation arguments that invoke receives.
        super(2, completion);
        this.deviceId = deviceId;
        this.context = context;
        this.callback = callback;
    }

    public final ContextWrapper context;

    @Override
    public final Object invoke(Object scope, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        return ((CloudPullTask) create(coroutineScope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object scope, Continuation completion) {
        return new CloudPullTask(this.deviceId, this.context, this.callback, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Unit unitResult = Unit.INSTANCE;
        // Rethrows if the value resumed into this coroutine is a failure, before any request is
        // made.
        ResultKt.throwOnFailure(result);

        try {
            Request.Builder builder = new Request.Builder();
            // The device id is URL-encoded so characters such as spaces or ampersands cannot break
            // the query string.
            builder.url(ServerRouter.getBaseUrl() + "/api/user_data?deviceId=" + URLEncoder.encode(this.deviceId, "UTF-8"));
            Request request = builder.build();
            Response response = UserSync.client.newCall(request).execute();
            try {
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        String json = body.string();
                        JSONObject jsonObject = new JSONObject(json);
                        // Merges only when ok is true and a data object is present; a non-2xx
                        // status, missing body or false ok still ends on the kind 0 path.
                        if (jsonObject.optBoolean("ok")) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            if (data != null) {
                                UserSync.mergeUserData(this.context, data);
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                // Closes the response, keeping any close error as suppressed on e, and rethrows so
                // the outer catch posts the kind 1 callback.
                CloseableKt.closeFinally(response, e);
                throw e;
            }
            CloseableKt.closeFinally(response, null);
            // Posted whatever the answer held, so a caller waiting on the callback always hears back.
            new Handler(Looper.getMainLooper()).post(new CallbackRunnable(this.callback, 0));
            return unitResult;
        } catch (Exception e) {
            // Network, encoding and JSON errors all end here; an Error is not an Exception and
            // escapes instead.
            Log.w("CloudSync", "pull failed: " + e.getMessage());
            new Handler(Looper.getMainLooper()).post(new CallbackRunnable(this.callback, 1));
            return unitResult;
        }
    }
}
