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

import o.u_2;

public abstract class ServerRouter {
    public static final q2.q_2 client;
    public static final String[] hosts = {"https://api-one.example", "https://api-two.example"};
    /**
     * Starts as hosts[0] and is updated by MirrorRequest whenever a host answers successfully.
     */
    public static final AtomicReference activeHost = new AtomicReference(hosts[0]);
    public static long lastHealthyTime = 0;

    static {
        q2.p_2 builder = new q2.p_2();
        builder.a(12L, TimeUnit.SECONDS);
        builder.b(30L, TimeUnit.SECONDS);
        client = new q2.q_2(builder);
    }

    public static String getBaseUrl() {
        // E.g. a success 200000 ms ago keeps the remembered host. At 300000 ms or more, or before
        // any success (lastHealthyTime starts at 0), hosts[0] is returned.
        if (System.currentTimeMillis() - lastHealthyTime < 300000) {
            Object obj = activeHost.get();
            Y1.h_2.d(obj, "get(...)");
            return (String) obj;
        }
        return hosts[0];
    }

    public static q2.t_2 requestFromMirrors(String path, long timeoutSec) throws Exception {
        q2.t_2 result;
        // 最近成功过的域名优先直接请求
        if (System.currentTimeMillis() - lastHealthyTime < 300000) {
            // A failure on the remembered host is not fatal; the race below gives every host,
            // including that one, another try.
            try {
                M.d_2 builder = new M.d_2();
                builder.g(activeHost.get() + path);
                u_2 request = builder.c();
                q2.t_2 response = client.a(request).e();
                if (response.c()) {
                    return response;
                }
                response.close();
            } catch (Exception ignored) {
            }
        }
        // 同时请求所有域名，取最先成功的响应
        String[] mirrors = hosts;
        ArrayList futures = new ArrayList(2);
        for (String host : mirrors) {
            // supplyAsync with no executor runs on the common fork-join pool, and each future
            // yields either a response or null.
            CompletableFuture<q2.t_2> future = CompletableFuture.supplyAsync(new MirrorRequest(host, path));
            futures.add(future);
        }
        // The wait budget is timeoutSec plus 2 seconds; e.g. timeoutSec 10 allows 12000 ms of
        // polling.
        long deadline = System.currentTimeMillis() + ((timeoutSec + 2) * 1000);
        while (System.currentTimeMillis() < deadline) {
            Iterator iterator = futures.iterator();
            while (iterator.hasNext()) {
                CompletableFuture<q2.t_2> pending = (CompletableFuture) iterator.next();
                // Futures are polled every 20 ms in list order, and the first finished one with a
                // non-null response wins. When both have already finished, the earlier host is
                // preferred.
                if (pending.isDone() && !pending.isCancelled()) {
                    try {
                        result = pending.get();
                    } catch (Exception e) {
                        result = null;
                    }
                    q2.t_2 response = result;
                    if (response != null) {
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
