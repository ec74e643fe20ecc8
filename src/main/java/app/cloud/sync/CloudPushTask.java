/*
 * Uploads one device's user data to the sync server as a coroutine body: invokeSuspend wraps
 * deviceId and data in a JSON payload and POSTs it with the shared UserSync.client. Request and
 * response failures are only logged, and UserSync.syncing is set to false on every exit so the
 * flag never stays set after the task ends.
 */
package app.cloud.sync;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import kotlin.io.CloseableKt;

import org.json.JSONObject;

public final class CloudPushTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String deviceId;
    public final JSONObject data;

    public CloudPushTask(String deviceId, JSONObject data, Continuation completion) {
        super(2, completion);
        this.deviceId = deviceId;
        this.data = data;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        return ((CloudPushTask) create(coroutineScope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object scope, Continuation completion) {
        return new CloudPushTask(this.deviceId, this.data, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);

        try {
            String body;
            try {
                JSONObject payload = new JSONObject();
                String deviceId = this.deviceId;
                JSONObject data = this.data;
                // The payload has the shape {"deviceId": ..., "data": {...}}, sent as UTF-8 JSON.
                payload.put("deviceId", deviceId);
                payload.put("data", data);

                body = payload.toString();
                Intrinsics.checkNotNullExpressionValue(body, "toString(...)");
                Request.Builder builder = new Request.Builder();
                builder.url(ServerRouter.getBaseUrl() + "/api/user_data");
                builder.method("POST", RequestBody.create(body, MediaType.get("application/json; charset=utf-8")));
                Request request = builder.build();
                Response response = UserSync.client.newCall(request).execute();

                try {
                    // A non-2xx response is neither logged nor retried; the push simply ends.
                    if (response.isSuccessful()) {
                        Log.d("CloudSync", "push ok");
                    }
                } catch (Throwable e) {
                    CloseableKt.closeFinally(response, e);
                    throw e;
                }
                CloseableKt.closeFinally(response, null);
            } catch (Exception e) {
                Log.w("CloudSync", "push failed: " + e.getMessage());
            }

            // Reached after both success and a handled failure, so the syncing flag is released
            // either way.
            UserSync.syncing = false;
            return Unit.INSTANCE;
        } catch (Throwable th) {
            UserSync.syncing = false;
            throw th;
        }
    }
}
