/*
 * Resolves the app's no-backup files directory from a Context through one shared instance. Both
 * the context and the returned directory are checked before use.
 */
package app.work;

import android.content.Context;

import checks.ObjectChecks;

import java.io.File;

public final class NoBackupDirProvider {
    public static final NoBackupDirProvider INSTANCE = new NoBackupDirProvider();

    public final File getNoBackupDir(Context context) {
        ObjectChecks.requireNonNull(context, "context");
        File noBackupFilesDir = context.getNoBackupFilesDir();
        ObjectChecks.checkExpressionNotNull(noBackupFilesDir, "context.noBackupFilesDir");
        return noBackupFilesDir;
    }
}
