package app.cloud.sync;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.Response;
import okhttp3.ResponseBody;
import kotlin.io.CloseableKt;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SiteFetcher extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        return ((SiteFetcher) create(scope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new SiteFetcher(2, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object obj = Collections.emptyList();
        ResultKt.throwOnFailure(result);
        Response response;
        try {
            response = ServerRouter.requestFromMirrors("/api/site", 15L);
        } catch (Exception ignored) {
            return obj;
        }

        try {
            Object covers = obj;
            try {
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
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
                                    Intrinsics.checkNotNull(optString);
                                    if (!StringsKt.isBlank(optString)) {
                                        arrayList.add(ApiClient.resolveUrl(optString));
                                    }
                                }
                            }

                            if (arrayList.isEmpty()) {
                                String optString2 = jsonObject.optString("disc_cover", "");
                                Intrinsics.checkNotNull(optString2);
                                if (!StringsKt.isBlank(optString2)) {
                                    arrayList.add(ApiClient.resolveUrl(optString2));
                                }
                            }

                            covers = arrayList;
                        }
                    }
                }
            } catch (Throwable e) {
                CloseableKt.closeFinally(response, e);
                throw e;
            }
            CloseableKt.closeFinally(response, null);
            return covers;
        } catch (Exception ignored) {
            return obj;
        }
    }

    public SiteFetcher(int label, Continuation completion) {
        super(label, completion);
    }
}
