/*
 * emoji2's FontRequestEmojiCompatConfig.FontRequestMetadataLoader (private there): load hands on to
 * the loader of a real FontRequestEmojiCompatConfig for the same font request, running on executor
 * when one has been set (under lock).
 */
package emoji;

import android.content.Context;

import androidx.core.provider.FontRequest;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;

import java.util.concurrent.Executor;

public final class FontMetadataLoader implements EmojiCompat.MetadataRepoLoader {
    public final Context context;
    public final FontRequest query;
    public final Object lock = new Object();
    public Executor executor;

    public FontMetadataLoader(Context context, FontRequest query) {
        this.context = context;
        this.query = query;
    }

    @Override
    public void load(EmojiCompat.MetadataRepoLoaderCallback callback) {
        RequestConfig config = new RequestConfig(context, query);
        synchronized (lock) {
            if (executor != null) {
                config.setLoadingExecutor(executor);
            }
        }
        config.loader().load(callback);
    }

    private static final class RequestConfig extends FontRequestEmojiCompatConfig {
        RequestConfig(Context context, FontRequest request) {
            super(context, request);
        }

        EmojiCompat.MetadataRepoLoader loader() {
            return getMetadataRepoLoader();
        }
    }
}
