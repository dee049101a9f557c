/*
 * Sends empty message 1 to the given Handler when run; kind is stored but does not change what it
 * does.
 */
package tasks;

import android.os.Handler;

// 4: a render's end, told to its ClusterHandler (message 1).
public final class Callback implements Runnable {
    public final int kind;
    public final Handler handler;

    public Callback(int kind, Handler handler) {
        this.kind = kind;
        this.handler = handler;
    }

    @Override
    public final void run() {
        this.handler.sendEmptyMessage(1);
    }
}
