/*
 * Stands in for work-runtime's androidx.work.impl.Processor, whose lock, listener list and map of
 * running workers are private. It keeps the database the specs are read from, the lock, the
 * execution listeners and the running WorkerWrappers by work spec id.
 */
package app.work;

import androidx.work.Logger;
import androidx.work.impl.ExecutionListener;
import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public final class WorkProcessor {
    public static final String TAG = Logger.tagWithPrefix("Processor");

    public final WorkDatabase database;
    public final Object lock = new Object();
    public final ArrayList<ExecutionListener> listeners = new ArrayList<>();
    public final HashMap<String, WorkerWrapper> wrappers = new HashMap<>();

    public WorkProcessor(WorkDatabase database) {
        this.database = database;
    }

    public WorkerWrapper findWrapper(String workSpecId) {
        return wrappers.get(workSpecId);
    }

    public WorkerWrapper removeWrapper(String workSpecId) {
        return wrappers.remove(workSpecId);
    }
}
