/*
 * The observer callback MainActivity registers on the view model's courseDates (the set of course
 * dates). It captures nothing and does nothing with the value: the date set is read when the
 * calendar dialog opens (DateFilterClickListener kind 0). The kind is fixed at construction; the
 * main screen builds kind 2.
 */
package callbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SimpleCallback implements Function1 {
    public final int kind;

    public SimpleCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        return Unit.INSTANCE;
    }
}
