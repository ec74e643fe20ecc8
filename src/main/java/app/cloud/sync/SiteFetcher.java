/*
 * Fetches the site's disc cover image URLs as a coroutine body, returning a list of resolved URLs
 * or an empty list. It requests /api/site through ServerRouter.requestFromMirrors, reads the text
 * object, and collects the non-blank entries of disc_covers, each passed through
 * ApiClient.resolveUrl. Failures from the request itself through JSON parsing fall back to the
 * empty list instead of throwing.
 */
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
    public final Object invoke(Object scope, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        return ((SiteFetcher) create(coroutineScope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object scope, Continuation completion) {
        return new SiteFetcher(2, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object empty = Collections.emptyList();
        ResultKt.throwOnFailure(result);
        Response response;
        try {
            response = ServerRouter.requestFromMirrors("/api/site", 15L);
        } catch (Exception ignored) {
            // If no response can be obtained, the caller gets an empty list instead of an
            // exception.
            return empty;
        }

        try {
            Object covers = empty;
            try {
                // A non-2xx status, missing body or missing text object leaves covers as the empty
                // list.
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        String json = body.string();
                        JSONObject text = new JSONObject(json).optJSONObject("text");
                        if (text != null) {
                            JSONArray discCovers = text.optJSONArray("disc_covers");
                            ArrayList urls = new ArrayList();
                            if (discCovers != null) {
                                int length = discCovers.length();
                                for (int i = 0; i < length; i++) {
                                    String cover = discCovers.optString(i, "");
                                    Intrinsics.checkNotNull(cover);
                                    // Empty or whitespace-only entries are skipped, so ["a.jpg", "
                                    // "] contributes one URL.
                                    if (!StringsKt.isBlank(cover)) {
                                        urls.add(ApiClient.resolveUrl(cover));
                                    }
                                }
                            }

                            // The single disc_cover field is a fallback, read only when the array
                            // is absent or yields no usable entry.
                            if (urls.isEmpty()) {
                                String singleCover = text.optString("disc_cover", "");
                                Intrinsics.checkNotNull(singleCover);
                                if (!StringsKt.isBlank(singleCover)) {
                                    urls.add(ApiClient.resolveUrl(singleCover));
                                }
                            }

                            covers = urls;
                        }
                    }
                }
            } catch (Throwable e) {
                // Closes the response on any throw and rethrows; the outer catch then turns an
                // Exception into the empty list.
                CloseableKt.closeFinally(response, e);
                throw e;
            }
            CloseableKt.closeFinally(response, null);
            return covers;
        } catch (Exception ignored) {
            return empty;
        }
    }

    public SiteFetcher(int arity, Continuation completion) {
        super(arity, completion);
    }
}
