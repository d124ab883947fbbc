/*
 * Runs Runnables through Workers that subclasses create. A direct schedule call creates a new
 * Worker, wraps the task in a ScheduledRunnable tied to that worker and returns the wrapper as the
 * Disposable. When the task finishes or throws, the wrapper disposes its worker, so each directly
 * scheduled task uses its own worker. Worker.now reads wall-clock milliseconds unless the boolean
 * system property read into useNanoTime is true.
 */
package rx;

import java.util.concurrent.TimeUnit;

import app.spark.listeners.TextCodec;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import schedulers.ThreadWorker;

public abstract class Scheduler {
    public static boolean useNanoTime = Boolean.getBoolean(TextCodec.decode(""));

    static {
        long longValue = Long.getLong(TextCodec.decode(""), 15L).longValue();
        String property = System.getProperties().getProperty(TextCodec.decode(""), TextCodec.decode("")); // System.getProperty refuses an empty key
        if (TextCodec.decode("").equalsIgnoreCase(property)) {
            TimeUnit.SECONDS.toNanos(longValue);
        } else if (TextCodec.decode("").equalsIgnoreCase(property)) {
            TimeUnit.MILLISECONDS.toNanos(longValue);
        } else {
            TimeUnit.MINUTES.toNanos(longValue);
        }
    }

    public abstract Worker createWorker();

    public Disposable schedule(Runnable runnable) {
        return scheduleDelayed(runnable, 0L, TimeUnit.NANOSECONDS);
    }

    public Disposable scheduleDelayed(Runnable runnable, long delay, TimeUnit unit) {
        Worker worker = createWorker();
        RxJavaPlugins.onSchedule(runnable);
        ScheduledRunnable scheduledRunnable = new ScheduledRunnable(runnable, worker);
        worker.scheduleAt(scheduledRunnable, delay, unit);
        return scheduledRunnable;
    }

    public static final class ScheduledRunnable implements Disposable, Runnable {
        public final Runnable delegate;
        public Thread runner;
        public final Worker worker;

        public ScheduledRunnable(Runnable runnable, Worker worker) {
            this.delegate = runnable;
            this.worker = worker;
        }

        @Override
        public void dispose() {
            // If dispose is called on the thread running the task and the worker is a
            // ThreadWorker, it only sets the disposed flag and shuts down the executor, without
            // calling the worker's dispose. A ThreadWorker already flagged is left untouched.
            if (this.runner == Thread.currentThread()) {
                Worker worker = this.worker;
                if (worker instanceof ThreadWorker) {
                    ThreadWorker threadWorker = (ThreadWorker) worker;
                    if (!threadWorker.disposed) {
                        threadWorker.disposed = true;
                        threadWorker.executor.shutdown();
                        return;
                    }
                    return;
                }
            }
            this.worker.dispose();
        }

        @Override
        public boolean isDisposed() {
            return this.worker.isDisposed();
        }

        @Override
        public void run() {
            // runner records the executing thread so that dispose can tell whether it was called
            // from inside the task.
            this.runner = Thread.currentThread();
            try {
                this.delegate.run();
            } catch (Throwable th) {
                try {
                    RxJavaPlugins.onError(th);
                    // The error is reported to the plugins and then rethrown, after the finally
                    // block has disposed the worker and cleared runner.
                    throw th;
                } finally {
                    dispose();
                    this.runner = null;
                }
            }
            dispose();
            this.runner = null;
        }
    }

    public static abstract class Worker implements Disposable {
        public long now(TimeUnit unit) {
            // The default path converts currentTimeMillis, with truncation, so 1500 ms in SECONDS
            // gives 1. nanoTime values only make sense as differences between readings.
            if (!Scheduler.useNanoTime) {
                return unit.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            }
            return unit.convert(System.nanoTime(), TimeUnit.NANOSECONDS);
        }

        public abstract Disposable scheduleAt(Runnable runnable, long delay, TimeUnit unit);

        public Disposable schedule(Runnable runnable) {
            return scheduleAt(runnable, 0L, TimeUnit.NANOSECONDS);
        }
    }
}
