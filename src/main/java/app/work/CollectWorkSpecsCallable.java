/*
 * Loads one work spec by id from the WorkProcessor's database. The spec's tags are appended to a
 * caller-owned list, and the spec itself is the return value.
 */
package app.work;

import androidx.work.impl.WorkDatabase;

import androidx.work.impl.model.WorkTagDao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class CollectWorkSpecsCallable implements Callable {
    public final WorkProcessor processor;
    public final ArrayList sink;
    public final String workSpecId;

    public CollectWorkSpecsCallable(WorkProcessor processor, ArrayList sink, String workSpecId) {
        this.processor = processor;
        this.sink = sink;
        this.workSpecId = workSpecId;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        WorkDatabase database = processor.database;
        WorkTagDao dao = database.workTagDao();
        String workSpecId = this.workSpecId;
        List tags = dao.getTagsForWorkSpecId(workSpecId);
        // Tags go into the shared sink instead of the result, so the caller reads sink only after
        // call() returns. Each call appends again, so running it twice duplicates the tags.
        sink.addAll(tags);
        return database.workSpecDao().getWorkSpec(workSpecId);
    }
}
