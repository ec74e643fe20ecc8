package app.cloud.sync;

import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import builders.RequestBuilder;
import common.Checks;
import concurrency.TaskScope;
import content.ResponseContent;
import continuation.Completion;
import coroutines.SuspendTask;
import functions.Action;
import functions.BinaryFunction;
import http.HttpResponse;
import requests.HttpRequest;
import results.UnitResult;
import streams.Closeables;

import java.net.URLEncoder;

import org.json.JSONObject;

public final class CloudPullTask extends SuspendTask implements BinaryFunction {
    public final Action callback;
    public final String deviceId;

    public CloudPullTask(String str, ContextWrapper activity, Action callback, Completion completion) {
        super(2, completion);
        this.deviceId = str;
        this.context = activity;
        this.callback = callback;
    }

    public final ContextWrapper context;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        TaskScope scope = (TaskScope) obj;
        return ((CloudPullTask) create((Completion) obj2, scope)).invokeSuspend(UnitResult.INSTANCE);
    }

    @Override
    public final Completion create(Completion completion, Object obj) {
        return new CloudPullTask(this.deviceId, this.context, this.callback, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        UnitResult unitResult = UnitResult.INSTANCE;
        Checks.throwIfFailure(result);

        try {
            RequestBuilder builder = new RequestBuilder();
            builder.url(ServerRouter.getBaseUrl() + "/api/user_data?deviceId=" + URLEncoder.encode(this.deviceId, "UTF-8"));
            HttpRequest request = builder.build();
            HttpResponse response = CloudSync.CLIENT.newCall(request).execute();
            try {
                if (response.isSuccessful()) {
                    ResponseContent body = response.body;
                    if (body != null) {
                        String json = body.string();
                        JSONObject jsonObject = new JSONObject(json);
                        if (jsonObject.optBoolean("ok")) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            if (data != null) {
                                CloudSync.mergeUserData(this.context, data);
                                new Handler(Looper.getMainLooper()).post(new CallbackRunnable(this.callback, 0));
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                Closeables.closeFinally(response, e);
                throw e;
            }
            Closeables.closeFinally(response, null);
            return unitResult;
        } catch (Exception e) {
            Log.w("CloudSync", "pull failed: " + e.getMessage());
            new Handler(Looper.getMainLooper()).post(new CallbackRunnable(this.callback, 1));
            return unitResult;
        }
    }
}
