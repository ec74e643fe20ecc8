/*
 * The share slot of the detail screen's related-course rows: opens the share screen for the
 * tapped course with its id and title, as the other lists' share slots do. It holds no activity,
 * so it starts the screen from the application context in a new task.
 */
package app.listing;

import android.content.Context;
import android.content.Intent;

import app.utils.AppUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import top.brirotro.sp.nativeapp.model.Course;
import top.brirotro.sp.nativeapp.ui.ShareActivity;

public final class RelatedShareAction implements Function1<Object, Unit> {
    public final int kind;

    public RelatedShareAction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Unit invoke(Object item) {
        Course course = (Course) item;
        Context context = AppUtils.appContext;
        Intent intent = new Intent(context, ShareActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id", course.getId());
        intent.putExtra("title", course.getTitle());
        context.startActivity(intent);
        return Unit.INSTANCE;
    }
}
