/*
 * emoji2's EmojiCompatInitializer.BackgroundDefaultLoader (package-private there), under the name
 * DispatchRunnable and MessageCallback use: target is the context the emoji font config is built
 * from, and the lock MessageCallback takes.
 */
package app.core;

public final class CharMatcherFactory {
    public final Object target;

    public CharMatcherFactory(Object target) {
        this.target = target;
    }
}
