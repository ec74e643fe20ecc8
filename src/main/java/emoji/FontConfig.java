/*
 * emoji2's FontRequestEmojiCompatConfig, reduced to what AppUtils.createEmojiFontConfig builds and
 * DispatchRunnable reads: the metadata loader for the emoji font request.
 */
package emoji;

public final class FontConfig {
    public final FontMetadataLoader loader;

    public FontConfig(FontMetadataLoader loader) {
        this.loader = loader;
    }
}
