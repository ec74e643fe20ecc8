package app.cloud.sync;

import functions.Action;

public final class CallbackRunnable implements Runnable {
    public final int kind;
    public final Action callback;

    public CallbackRunnable(Action callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Action callback = this.callback;
                if (callback != null) {
                    callback.invoke();
                }
                return;
            default:
                Action callback2 = this.callback;
                if (callback2 != null) {
                    callback2.invoke();
                }
                return;
        }
    }
}
