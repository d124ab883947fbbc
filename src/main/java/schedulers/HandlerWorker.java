/*
 * Posts each runnable as a delayed Message on a Handler bound to the given looper. The worker-wide
 * dispose() and each task's Disposable cancel by different keys: the worker token and the
 * runnable.
 */
package schedulers;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import rx.Scheduler;

/**
 * A worker that runs its tasks on a looper's thread (the main thread for {@link Schedulers#MAIN}).
 */
public class HandlerWorker extends Scheduler.Worker {
    public final Handler handler;
    public volatile boolean disposed;

    public HandlerWorker(Looper looper) {
        this.handler = new Handler(looper);
    }

    @Override
    public Disposable scheduleAt(Runnable runnable, long delay, TimeUnit unit) {
        // After dispose(), new tasks are dropped and the worker itself is returned, which already
        // reports isDisposed.
        if (disposed) {
            return this;
        }
        final Message message = Message.obtain(handler, runnable);
        message.obj = this; // the token dispose() removes by
        handler.sendMessageDelayed(message, unit.toMillis(delay));
        return new Disposable() {
            volatile boolean cancelled;

            @Override
            public void dispose() {
                cancelled = true;
                // This removes every pending message carrying this runnable, not only the one this
                // Disposable was returned for.
                handler.removeCallbacks(runnable);
            }

            @Override
            public boolean isDisposed() {
                return cancelled;
            }
        };
    }

    @Override
    public void dispose() {
        disposed = true;
        handler.removeCallbacksAndMessages(this);
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
