/*
 * androidx.core's pre-API-28 unhandled-key dispatch, under the names AppUtils uses.
 * dispatchBeforeHierarchy is ViewCompat.dispatchUnhandledKeyEventBeforeCallback (package-private):
 * KeyEventDispatcher.dispatchKeyEvent runs exactly that for a callback that is neither an activity
 * nor a dialog, before asking the component, so a component that declines gives its answer alone.
 * viewMap stands for ViewCompat's private map of views.
 */
package keys;

import android.view.KeyEvent;
import android.view.View;

import androidx.core.view.KeyEventDispatcher;

import java.util.WeakHashMap;

public final class KeyDispatch {
    public static final WeakHashMap<View, Boolean> viewMap = new WeakHashMap<>();

    private KeyDispatch() {
    }

    public static boolean dispatchBeforeHierarchy(View root, KeyEvent event) {
        return KeyEventDispatcher.dispatchKeyEvent(keyEvent -> false, root, null, event);
    }
}
