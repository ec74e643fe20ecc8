/*
 * Maps an ID to an .mp3 file under the app's files/audio directory, creating that directory on
 * demand. A file there counts as cached only when it is larger than 1024 bytes. The class also
 * owns the shared client that AudioDownloadJob uses, configured with 20 s and 60 s.
 */
package app.cloud.sync;

import android.content.Context;

import java.io.File;
import java.util.concurrent.TimeUnit;

public abstract class AudioCache {
    public static final q2.q_2 client;

    static {
        q2.p_2 builder = new q2.p_2();
        builder.a(20L, TimeUnit.SECONDS);
        builder.b(60L, TimeUnit.SECONDS);
        client = new q2.q_2(builder);
    }

    public static boolean isCached(Context ctx, String id) {
        Y1.h_2.e(ctx, "ctx");
        Y1.h_2.e(id, "id");
        File file = getCacheFile(ctx, id);
        return file.exists() && file.length() > 1024L;
    }

    public static File getCacheFile(Context ctx, String id) {
        Y1.h_2.e(ctx, "ctx");
        Y1.h_2.e(id, "id");
        File dir = new File(ctx.getFilesDir(), "audio");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, id + ".mp3");
    }
}
