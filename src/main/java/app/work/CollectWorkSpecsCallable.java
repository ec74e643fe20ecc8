/*
 * Loads one work spec by id from the WorkProcessor's database. The spec's tags are appended to a
 * caller-owned list, and the spec itself is the return value.
 */
package app.work;

import androidx.work.impl.WorkDatabase;

import app.model.TagDao;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class CollectWorkSpecsCallable implements Callable {
    public final WorkProcessor manager;
    public final ArrayList sink;
    public final String workSpecId;

    public CollectWorkSpecsCallable(WorkProcessor manager, ArrayList sink, String workSpecId) {
        this.manager = manager;
        this.sink = sink;
        this.workSpecId = workSpecId;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        WorkDatabase database = manager.database;
        TagDao dao = database.u();
        String workSpecId = this.workSpecId;
        ArrayList list = dao.getTags(workSpecId);
        // Tags go into the shared sink instead of the result, so the caller reads sink only after
        // call() returns. Each call appends again, so running it twice duplicates the tags.
        sink.addAll(list);
        return database.t().getSpec(workSpecId);
    }
}
