/*
 * The per-view state of androidx.core's ViewCompat.UnhandledKeyEventManager (private there), as
 * AppUtils.trackKeyEvent keeps it: the views holding listeners, the key codes captured by a view,
 * and the last event seen. trackedViews is the manager's shared list of views with listeners.
 */
package keys;

import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.WeakHashMap;

public final class UnhandledKeyTracker {
    public static final ArrayList<WeakReference<View>> trackedViews = new ArrayList<>();

    public WeakHashMap<View, Boolean> listenerViews;
    public SparseArray<WeakReference<View>> capturedKeys;
    public WeakReference<KeyEvent> lastEvent;
}
