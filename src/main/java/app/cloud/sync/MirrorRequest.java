/*
 * Performs one request for baseUrl + path on ServerRouter.client, serving as a Supplier for
 * CompletableFuture.supplyAsync. A success response is returned still open, and it also records
 * baseUrl as ServerRouter's active host with a fresh lastHealthyTime. A non-success response is
 * closed, and any exception is swallowed; both cases yield null.
 */
package app.cloud.sync;

import java.util.function.Supplier;

import okhttp3.Request;
import okhttp3.Response;

public final class MirrorRequest implements Supplier {
    public final String baseUrl;
    public final String path;

    public MirrorRequest(String baseUrl, String path) {
        this.baseUrl = baseUrl;
        this.path = path;
    }

    @Override
    public final Object get() {
        String baseUrl = this.baseUrl;
        String path = this.path;
        Response resp = null;
        try {
            Request.Builder builder = new Request.Builder();
            builder.url(baseUrl + path);
            Response response = ServerRouter.client.newCall(builder.build()).execute();
            if (response.isSuccessful()) {
                ServerRouter.activeHost.set(baseUrl);
                ServerRouter.lastHealthyTime = System.currentTimeMillis();
                resp = response;
            } else {
                response.close();
            }
        } catch (Exception e) {
        }
        return resp;
    }
}
