package app.util.functional;

import com.google.common.base.CharMatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import splitting.CharMatcherFactory;

public final class Splitter {
    public final CharMatcherFactory config;
    public final int limit;
    public final CharMatcher strategy;

    public Splitter(CharMatcherFactory charMatcherFactory) {
        this.config = charMatcherFactory;
        this.strategy = CharMatcher.none();
        this.limit = Integer.MAX_VALUE;
    }

    public final List<String> split(CharSequence charSequence) {
        charSequence.getClass();
        SplitIterator splitIterator = new SplitIterator(this.config, this, charSequence);
        ArrayList arrayList = new ArrayList();
        while (splitIterator.hasNext()) {
            arrayList.add(splitIterator.next());
        }
        return Collections.unmodifiableList(arrayList);
    }
}
