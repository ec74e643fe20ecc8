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
import text.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SiteFetcher extends SuspendTask implements BinaryFunction {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        TaskScope scope = (TaskScope) obj;
        return ((SiteFetcher) create((Completion) obj2, scope)).invokeSuspend(UnitResult.INSTANCE);
    }

    @Override
    public final Completion create(Completion completion, Object obj) {
        return new SiteFetcher(2, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object obj = EmptyItems.INSTANCE;
        Checks.throwIfFailure(result);
        HttpResponse response;
        try {
            response = ServerRouter.requestFromMirrors("/api/site", 15L);
        } catch (Exception ignored) {
            return obj;
        }

        try {
            Object covers = obj;
            try {
                if (response.isSuccessful()) {
                    ResponseContent body = response.body;
                    if (body != null) {
                        String json = body.string();
                        JSONObject jsonObject = new JSONObject(json).optJSONObject("text");
                        if (jsonObject != null) {
                            JSONArray jsonArray = jsonObject.optJSONArray("disc_covers");
                            ArrayList arrayList = new ArrayList();
                            if (jsonArray != null) {
                                int length = jsonArray.length();
                                for (int i = 0; i < length; i++) {
                                    String optString = jsonArray.optString(i, "");
                                    ObjectChecks.checkNotNull(optString);
                                    if (!StringUtils.isBlank(optString)) {
                                        arrayList.add(ApiClient.resolveUrl(optString));
                                    }
                                }
                            }

                            if (arrayList.isEmpty()) {
                                String optString2 = jsonObject.optString("disc_cover", "");
                                ObjectChecks.checkNotNull(optString2);
                                if (!StringUtils.isBlank(optString2)) {
                                    arrayList.add(ApiClient.resolveUrl(optString2));
                                }
                            }

                            covers = arrayList;
                        }
                    }
                }
            } catch (Throwable e) {
                Closeables.closeFinally(response, e);
                throw e;
            }
            Closeables.closeFinally(response, null);
            return covers;
        } catch (Exception ignored) {
            return obj;
        }
    }

    public SiteFetcher(int label, Completion completion) {
        super(label, completion);
    }
}
