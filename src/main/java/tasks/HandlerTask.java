package tasks;

import android.os.Handler;

/**
 * Work waiting to be posted to its handler.
 */
public final class HandlerTask implements Runnable {
    /**
     * Not used by run; it is the handler a flush posts this task to.
     */
    public Handler handler;
    public Runnable work;

    @Override
    public void run() {
        // A task with no work does nothing.
        if (work != null) {
            work.run();
        }
    }
}
