/*
 * Holds the HTTP client of the daily automatic update check (UpdateCheckTask). Its timeouts match
 * the manual check in util.ForceUpdate (10 s to connect and to read).
 */
package app.cloud.sync;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class UpdateChecker {
    public static final OkHttpClient client;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(10L, TimeUnit.SECONDS);
        builder.readTimeout(10L, TimeUnit.SECONDS);
        client = builder.build();
    }

    private UpdateChecker() {
    }
}
