/*
 * work-runtime's Logger under the name the network constraint controllers use: tagWithPrefix and
 * get() hand on to androidx.work.Logger, and log writes at debug level.
 */
package base;

import androidx.work.Logger;

public final class WorkLog {
    private static final WorkLog INSTANCE = new WorkLog();

    private WorkLog() {
    }

    public static String tagWithPrefix(String tag) {
        return Logger.tagWithPrefix(tag);
    }

    public static WorkLog get() {
        return INSTANCE;
    }

    public void log(String tag, String message) {
        Logger.get().debug(tag, message);
    }
}
