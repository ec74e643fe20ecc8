/*
 * Maps an ID to an .mp3 file under the app's files/audio directory, creating that directory on
 * demand. A file there counts as cached only when it is larger than 1024 bytes. The class also
 * owns the shared client that AudioDownloadJob uses, configured with 20 s and 60 s.
 */
package app.cloud.sync;

import android.content.Context;

import java.io.File;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.OkHttpClient;

public abstract class AudioCache {
    public static final OkHttpClient client;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(20L, TimeUnit.SECONDS);
        builder.readTimeout(60L, TimeUnit.SECONDS);
        client = builder.build();
    }

    public static boolean isCached(Context ctx, String id) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(id, "id");
        File file = getCacheFile(ctx, id);
        return file.exists() && file.length() > 1024L;
    }

    public static File getCacheFile(Context ctx, String id) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(id, "id");
        File dir = new File(ctx.getFilesDir(), "audio");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, id + ".mp3");
    }
}
