/*
 * emoji2's EmojiCompatInitializer.BackgroundDefaultLoader (package-private there), as
 * DispatchRunnable and MessageCallback use it: context is the context the emoji font config is built
 * from, and the lock MessageCallback takes.
 */
package app.core;

public final class BackgroundDefaultLoader {
    public final Object context;

    public BackgroundDefaultLoader(Object context) {
        this.context = context;
    }
}
