/*
 * emoji2's EmojiCompat.MetadataRepoLoader under the name DispatchRunnable uses.
 */
package app.emoji;

import androidx.emoji2.text.EmojiCompat;

public interface MetadataLoader extends EmojiCompat.MetadataRepoLoader {
}
