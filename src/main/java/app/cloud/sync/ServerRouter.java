/*
 * Chooses between two API hosts and sends requests with failover. MirrorRequest writes activeHost
 * and lastHealthyTime on each success, and together they form a five-minute sticky choice. Within
 * 300000 ms of the last success, getBaseUrl and requestFromMirrors use the remembered host. Past
 * that window, getBaseUrl falls back to the first host and requestFromMirrors races every host.
 */
package app.cloud.sync;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class ServerRouter {
    public static final OkHttpClient client;
    /**
     * The system property ark.server (e.g. http://127.0.0.1:8765), when set, replaces both hosts,
     * so the app can be pointed at a local stand-in server; otherwise the given hosts are used.
     */
    public static final String[] hosts = {System.getProperty("ark.server", "https://api-one.example"), System.getProperty("ark.server", "https://api-two.example")};
    /**
     * Starts as hosts[0] and is updated by MirrorRequest whenever a host answers successfully.
     */
    public static final AtomicReference activeHost = new AtomicReference(hosts[0]);
    public static volatile long lastHealthyTime = 0;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(12L, TimeUnit.SECONDS);
        builder.readTimeout(30L, TimeUnit.SECONDS);
        client = builder.build();
    }

    public static String getBaseUrl() {
        // E.g. a success 200000 ms ago keeps the remembered host. At 300000 ms or more, or before
        // any success (lastHealthyTime starts at 0), hosts[0] is returned.
        if (System.currentTimeMillis() - lastHealthyTime < 300000) {
            Object host = activeHost.get();
            Intrinsics.checkNotNullExpressionValue(host, "get(...)");
            return (String) host;
        }
        return hosts[0];
    }

    public static Response requestFromMirrors(String path, long timeoutSec) throws Exception {
        Response result;
        // 最近成功过的域名优先直接请求
        if (System.currentTimeMillis() - lastHealthyTime < 300000) {
            // A failure on the remembered host is not fatal; the race below gives every host,
            // including that one, another try.
            try {
                Request.Builder builder = new Request.Builder();
                builder.url(activeHost.get() + path);
                Request request = builder.build();
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    return response;
                }
                response.close();
            } catch (Exception ignored) {
            }
        }
        // 同时请求所有域名，取最先成功的响应
        ArrayList futures = new ArrayList(2);
        for (String host : hosts) {
            // supplyAsync with no executor runs on the common fork-join pool, and each future
            // yields either a response or null.
            CompletableFuture<Response> future = CompletableFuture.supplyAsync(new MirrorRequest(host, path));
            futures.add(future);
        }
        // The wait budget is timeoutSec plus 2 seconds; e.g. timeoutSec 10 allows 12000 ms of
        // polling.
        long deadline = System.currentTimeMillis() + ((timeoutSec + 2) * 1000);
        while (System.currentTimeMillis() < deadline) {
            Iterator iterator = futures.iterator();
            while (iterator.hasNext()) {
                CompletableFuture<Response> pending = (CompletableFuture) iterator.next();
                // Futures are polled every 20 ms in list order, and the first finished one with a
                // non-null response wins. When both have already finished, the earlier host is
                // preferred.
                if (pending.isDone() && !pending.isCancelled()) {
                    try {
                        result = pending.get();
                    } catch (Exception e) {
                        result = null;
                    }
                    Response response = result;
                    if (response != null) {
                        // A host that also answers is closed once its response arrives.
                        for (Object other : futures) {
                            if (other != pending) {
                                ((CompletableFuture<Response>) other).thenAccept(r -> {
                                    if (r != null) r.close();
                                });
                            }
                        }
                        return response;
                    }
                }
            }
            Thread.sleep(20L);
        }
        // Reached only when the deadline passes with no successful future.
        throw new Exception("双域名均请求失败: " + path);
    }
}
