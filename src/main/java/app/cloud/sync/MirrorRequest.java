/*
 * Performs one request for baseUrl + path on ServerRouter.client, serving as a Supplier for
 * CompletableFuture.supplyAsync. A success response is returned still open, and it also records
 * baseUrl as ServerRouter's active host with a fresh lastHealthyTime. A non-success response is
 * closed, and any exception is swallowed; both cases yield null.
 */
package app.cloud.sync;

import java.util.function.Supplier;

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
        q2.t_2 resp = null;
        try {
            M.d_2 builder = new M.d_2();
            builder.g(baseUrl + path);
            q2.t_2 response = ServerRouter.client.a(builder.c()).e();
            if (response.c()) {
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
