package app.cloud.sync;

import android.util.Log;

import builders.RequestBuilder;
import common.Checks;
import concurrency.TaskScope;
import continuation.Completion;
import coroutines.SuspendTask;
import functions.BinaryFunction;
import http.HttpResponse;
import nullcheck.ObjectChecks;
import requests.HttpRequest;
import results.UnitResult;
import app.utils.AppUtils;
import streams.Closeables;

import org.json.JSONObject;

public final class CloudPushTask extends SuspendTask implements BinaryFunction {
    public final String deviceId;
    public final JSONObject data;

    public CloudPushTask(String str, JSONObject jsonObject, Completion completion) {
        super(2, completion);
        this.deviceId = str;
        this.data = jsonObject;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        TaskScope scope = (TaskScope) obj;
        return ((CloudPushTask) create((Completion) obj2, scope)).invokeSuspend(UnitResult.INSTANCE);
    }

    @Override
    public final Completion create(Completion completion, Object obj) {
        return new CloudPushTask(this.deviceId, this.data, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Checks.throwIfFailure(result);

        try {
            String body;
            try {
                JSONObject jsonObject = new JSONObject();
                String deviceId = this.deviceId;
                JSONObject data = this.data;
                jsonObject.put("deviceId", deviceId);
                jsonObject.put("data", data);

                body = jsonObject.toString();
                ObjectChecks.checkNotNullValue(body, "toString(...)");
                RequestBuilder builder = new RequestBuilder();
                builder.url(ServerRouter.getBaseUrl() + "/api/user_data");
                builder.method("POST", AppUtils.createRequestBody(body, android.support.v4.media.session.b_2.o("application/json")));
                HttpRequest request = builder.build();
                HttpResponse response = CloudSync.CLIENT.newCall(request).execute();

                try {
                    if (response.isSuccessful()) {
                        Log.d("CloudSync", "push ok");
                    }
                } catch (Throwable e) {
                    Closeables.closeFinally(response, e);
                    throw e;
                }
                Closeables.closeFinally(response, null);
            } catch (Exception e) {
                Log.w("CloudSync", "push failed: " + e.getMessage());
            }

            CloudSync.SYNCING = false;
            return UnitResult.INSTANCE;
        } catch (Throwable th) {
            CloudSync.SYNCING = false;
            throw th;
        }
    }
}
