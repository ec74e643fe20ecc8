/*
 * Acts as the Handler callback for a BackgroundDefaultLoader. Messages with a nonzero what are left to
 * the Handler's own handling. A what-0 message with no payload is handled while holding the lock
 * on the loader's context.
 */
package app.callback;

import app.core.BackgroundDefaultLoader;

import android.os.Handler;
import android.os.Message;

public final class MessageCallback implements Handler.Callback {
    public final BackgroundDefaultLoader loader;

    public MessageCallback(BackgroundDefaultLoader loader) {
        this.loader = loader;
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message message) {
        // Returning false tells Handler the callback did not consume the message, so
        // Handler.handleMessage still runs for every nonzero what.
        if (message.what != 0) {
            return false;
        }
        BackgroundDefaultLoader owner = this.loader;
        // Only messages without a payload are accepted here.
        if (message.obj != null) {
            return false;
        }
        synchronized (owner.context) {
            return true;
        }
    }

}
