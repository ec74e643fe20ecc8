/*
 * Acts as the Handler callback for a CharMatcherFactory. Messages with a nonzero what are left to
 * the Handler's own handling. A what-0 message with no payload is handled while holding the lock
 * on the factory's target.
 */
package app.callback;

import app.core.CharMatcherFactory;

import android.os.Handler;
import android.os.Message;

public final class MessageCallback implements Handler.Callback {
    public final CharMatcherFactory factory;

    public MessageCallback(CharMatcherFactory obj) {
        this.factory = obj;
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message result) {
        // Returning false tells Handler the callback did not consume the message, so
        // Handler.handleMessage still runs for every nonzero what.
        if (result.what != 0) {
            return false;
        }
        CharMatcherFactory owner = this.factory;
        // Only messages without a payload are accepted here.
        if (result.obj != null) {
            return false;
        }
        synchronized (owner.target) {
            return true;
        }
    }

}
