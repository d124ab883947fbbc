/*
 * Gives each worker its own single-thread scheduled executor, so tasks run one at a time. Each
 * task gets a Disposable that wraps its Future. dispose() shuts the executor down once, and after
 * that no new tasks are scheduled.
 */
package schedulers;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import rx.Scheduler;

/**
 * A worker that runs its tasks in order on one daemon thread of its own.
 */
public class ThreadWorker extends Scheduler.Worker {
    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable);
        // A daemon thread does not keep the JVM alive when a worker is never disposed.
        thread.setDaemon(true);
        return thread;
    });

    public volatile boolean disposed;

    @Override
    public Disposable scheduleAt(Runnable runnable, long delay, TimeUnit unit) {
        if (disposed) {
            // The executor is already shut down at this point, and scheduling on it would throw
            // RejectedExecutionException.
            return this;
        }
        final Future<?> future = executor.schedule(runnable, delay, unit);
        return new Disposable() {
            @Override
            public void dispose() {
                future.cancel(true);
            }

            @Override
            public boolean isDisposed() {
                // A cancelled Future also counts as done, so this is true both after dispose and
                // after the task has run.
                return future.isDone();
            }
        };
    }

    @Override
    public void dispose() {
        if (!disposed) {
            disposed = true;
            executor.shutdownNow();
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
