/*
 * Two Scheduler constants whose createWorker builds a fresh worker on every call. IO gives a
 * ThreadWorker with its own executor, and MAIN gives a HandlerWorker on the main looper.
 */
package schedulers;

import android.os.Looper;

import rx.Scheduler;

public final class Schedulers {

    /**
     * Each worker gets a background thread of its own.
     */
    public static final Scheduler IO = new Scheduler() {
        @Override
        public Worker createWorker() {
            return new ThreadWorker();
        }
    };

    /**
     * Runs on the main thread.
     */
    public static final Scheduler MAIN = new Scheduler() {
        @Override
        public Worker createWorker() {
            return new HandlerWorker(Looper.getMainLooper());
        }
    };
}
