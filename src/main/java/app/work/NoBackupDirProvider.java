/*
 * Resolves the app's no-backup files directory from a Context through one shared instance. Both
 * the context and the returned directory are checked before use.
 */
package app.work;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

public final class NoBackupDirProvider {
    public static final NoBackupDirProvider INSTANCE = new NoBackupDirProvider();

    public final File getNoBackupDir(Context context) {
        Intrinsics.checkNotNull(context, "context");
        File noBackupFilesDir = context.getNoBackupFilesDir();
        Intrinsics.checkNotNullExpressionValue(noBackupFilesDir, "context.noBackupFilesDir");
        return noBackupFilesDir;
    }
}
