/*
 * Tests a chain of observables: a source subscribed on the IO scheduler, with its signals passed
 * through an observe-on observer that runs on its own ThreadWorker, plus a disposed emitter and a
 * lambda observer whose consumer fails. Recorder collects the signals into thread-safe lists. Its
 * latch is released by onError or onComplete, so the test thread can wait up to 5 seconds for the
 * stream to end. The shared source records the thread it ran on, so the tests can check that
 * subscribing and observing happen on different threads.
 */
package reactive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import app.home.ChannelParser;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.EmptyDisposable;
import rx.AbstractObservable;
import rx.Observer;
import rx.SchedulerConfig;
import schedulers.Schedulers;
import schedulers.ThreadWorker;

public class ObservableChainTest {

    /** Records every signal with the thread it came on; counts down at the end. */
    static final class Recorder implements Observer<Object> {
        /**
         * These are written on the delivery thread and read on the test thread, hence the
         * copy-on-write lists. onComplete adds no thread, so the two lists line up only for values
         * and errors.
         */
        final List<String> events = new CopyOnWriteArrayList<>();
        final List<Thread> threads = new CopyOnWriteArrayList<>();
        /**
         * A count of 1, released by the first terminal signal; a second one changes nothing.
         */
        final CountDownLatch done = new CountDownLatch(1);

        /**
         * The disposable is ignored, so the recorder never cancels its upstream.
         */
        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(Object t) {
            events.add(String.valueOf(t));
            threads.add(Thread.currentThread());
        }

        @Override
        public void onError(Throwable th) {
            events.add("error " + th.getClass().getSimpleName());
            threads.add(Thread.currentThread());
            done.countDown();
        }

        @Override
        public void onComplete() {
            events.add("complete");
            done.countDown();
        }
    }

    /**
     * A one-slot holder, because the anonymous source has to write into a field that is static and
     * final; every test that subscribes to the source overwrites it.
     */
    static final Thread[] sourceThread = new Thread[1];

    /**
     * Runs synchronously on whichever thread subscribes: it emits 1, 2 and 3, then an
     * IllegalStateException, and never completes.
     */
    static final AbstractObservable<Integer> THREE_THEN_FAIL = new AbstractObservable<Integer>() {
        @Override
        public void subscribeActual(Observer<? super Integer> observer) {
            sourceThread[0] = Thread.currentThread();
            // An empty disposable stands for the upstream handle, since there is nothing to
            // cancel.
            observer.onSubscribe(EmptyDisposable.INSTANCE);
            for (int i = 1; i <= 3; i++) {
                observer.onNext(i);
            }
            observer.onError(new IllegalStateException());
        }
    };

    @Test
    public void valuesThenErrorArriveInOrderOnTheObservingThread() throws Exception {
        Recorder recorder = new Recorder();
        new SubscribeOnObservable<>(THREE_THEN_FAIL, Schedulers.IO)
                .subscribe(new ObserveOnSubscriber<>(recorder, new ThreadWorker(), true, SchedulerConfig.bufferSize));
        // A false result means no terminal signal came within 5 seconds.
        assertTrue(recorder.done.await(5, TimeUnit.SECONDS));
        assertEquals("[1, 2, 3, error IllegalStateException]", recorder.events.toString());
        // The source must not run on the test thread, and the recorder must not hear on the
        // source's thread.
        assertNotSame(Thread.currentThread(), sourceThread[0]);
        assertNotSame(sourceThread[0], recorder.threads.get(0));
        // All four recorded signals (three values and the error) must come on one single thread.
        assertEquals(1, new java.util.HashSet<>(recorder.threads).size());
    }

    @Test
    public void parserFailureReachesTheObserverAsAnError() throws Exception {
        Recorder recorder = new Recorder();
        // no callback: the parser throws before reading anything
        new SubscribeOnObservable<>(new ObservableCreate<>(new ChannelParser(null, "{}")), Schedulers.IO)
                .subscribe(new ObserveOnSubscriber<>(recorder, new ThreadWorker(), false, SchedulerConfig.bufferSize));
        // The error is the only event: no value comes before it, and onComplete is never called.
        assertTrue(recorder.done.await(5, TimeUnit.SECONDS));
        assertEquals("[error NullPointerException]", recorder.events.toString());
    }

    @Test
    public void disposedEmitterDropsItsError() {
        Recorder recorder = new Recorder();
        ObservableCreate.CreateEmitter<Object> emitter = new ObservableCreate.CreateEmitter<>(recorder);
        emitter.dispose();
        assertTrue(emitter.isDisposed());
        // A no-op handler, so that an error dropped by the disposed emitter and routed to
        // RxJavaPlugins.onError is swallowed instead of reaching the thread's uncaught-exception
        // handler. The finally block resets it to null so that other tests get the default again.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(e -> { });
        try {
            emitter.emitError(new RuntimeException());
        } finally {
            io.reactivex.plugins.RxJavaPlugins.setErrorHandler(null);
        }
        assertTrue(recorder.events.isEmpty());
    }

    @Test
    public void failingConsumerDisposesUpstreamAndReportsTheError() {
        List<String> seen = new CopyOnWriteArrayList<>();
        // The value consumer always throws. The test expects that throw to dispose the upstream,
        // to reach the error consumer as IllegalArgumentException, and to make the later
        // onComplete be ignored, so seen never holds "complete".
        LambdaObserver<Integer> observer = new LambdaObserver<>(v -> {
            throw new IllegalArgumentException();
        }, e -> seen.add(e.getClass().getSimpleName()), () -> seen.add("complete"), d -> { });
        Disposable upstream = io.reactivex.disposables.Disposables.empty();
        observer.onSubscribe(upstream);
        observer.onNext(1);
        observer.onComplete();
        assertTrue(upstream.isDisposed());
        assertTrue(observer.isDisposed());
        assertEquals("[IllegalArgumentException]", seen.toString());
    }
}
