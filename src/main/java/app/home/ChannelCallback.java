/*
 * Handles the server reply to a channel request by parsing the body off the main thread and
 * applying the result on it. onSuccess wraps a ChannelParser in an observable that is subscribed
 * on the IO scheduler and observed on the main scheduler, with a ChannelUpdateCallback as the item
 * consumer. Before subscribing, it disposes any subscription the PlayerState still holds, then
 * stores the new observer there, so the PlayerState holds one live parse at a time. Cached replies
 * are only logged, and failed requests are ignored.
 */
package app.home;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mars.xlog.Log;

import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.Objects;

import org.bitspark.android.beans.ChannelBean;

import app.spark.listeners.TextCodec;
import reactive.LambdaObserver;
import reactive.ObservableCreate;
import reactive.ObserveOnSubscriber;
import reactive.SubscribeOnObservable;
import rx.AbstractObservable;
import rx.Scheduler;
import rx.SchedulerConfig;
import schedulers.Schedulers;

public class ChannelCallback extends StringCallback {
    /**
     * Shared with other callbacks through its channelDisposable and loadedUrls fields.
     */
    public final PlayerState owner;
    public final String url;
    public final ChannelBean channel;
    public final int position;

    public ChannelCallback(PlayerState owner, String url, ChannelBean channel, int position) {
        this.owner = owner;
        this.url = url;
        this.channel = channel;
        this.position = position;
    }

    @Override
    public void onCacheSuccess(Response<String> response) {
        Log.i(TextCodec.decode(""), TextCodec.decode(""));
    }

    @Override
    public void onSuccess(Response<String> response) {

        String body = response.body();
        ChannelParser parser = new ChannelParser(this, body);
        TextCodec.decode("");
        ObservableCreate<ChannelBean> created = new ObservableCreate<>(parser);

        // Disposing the earlier observer stops a slower, older reply from reaching the UI after
        // this newer one.
        if ((this.owner.channelDisposable != null) && (!this.owner.channelDisposable.isDisposed())) {
            this.owner.channelDisposable.dispose();
        }

        PlayerState target = this.owner;
        Scheduler subscribeScheduler = Schedulers.IO;
        Objects.requireNonNull(subscribeScheduler, TextCodec.decode(""));
        AbstractObservable<ChannelBean> subscribed = new SubscribeOnObservable<>(created, subscribeScheduler);
        Scheduler observeScheduler = Schedulers.MAIN;
        if (observeScheduler == null) {
            throw new NullPointerException(TextCodec.decode(""));
        } else {
            // The shared buffer size becomes the capacity of the observe-on queue, so it has to be
            // positive.
            int bufferSize = SchedulerConfig.bufferSize;
            TextCodec.decode("");
            String sizeMessage = TextCodec.decode("");
            if (bufferSize <= 0) {
                throw new IllegalArgumentException(sizeMessage + bufferSize);
            } else {
                String url = this.url;
                ChannelBean channel = this.channel;
                int position = this.position;

                // The requested URL, original channel and list position travel on so the consumer
                // can compare sources and reselect the same row.
                ChannelUpdateCallback onChannel = new ChannelUpdateCallback(this, url, channel, position);
                // No error handler is supplied, so a parse failure, such as the RuntimeException
                // ChannelParser throws, goes to RxJava's missing-handler consumer.
                Consumer<Throwable> onError = Functions.ON_ERROR_MISSING;
                Action onComplete = Functions.EMPTY_ACTION;
                TextCodec.decode("");
                TextCodec.decode("");
                TextCodec.decode("");
                LambdaObserver<ChannelBean> observer = new LambdaObserver<>(onChannel, onError, onComplete, Functions.emptyConsumer());
                Objects.requireNonNull(observer, TextCodec.decode(""));

                try {
                    TextCodec.decode("");
                    Scheduler.Worker worker = observeScheduler.createWorker();
                    // Parsing starts on an IO worker, and each emitted channel is queued to the
                    // main worker. Errors are not delayed.
                    subscribed.subscribe(new ObserveOnSubscriber<>(observer, worker, false, bufferSize));

                    // Stored only after subscribe returns, so the next reply can dispose it.
                    target.channelDisposable = observer;
                } catch (NullPointerException npe) {
                    throw npe;
                } catch (Throwable throwable) {
                    Exceptions.throwIfFatal(throwable);
                    RxJavaPlugins.onError(throwable);
                    NullPointerException wrapped = new NullPointerException(TextCodec.decode(""));
                    wrapped.initCause(throwable);
                    throw wrapped;
                }
            }
        }
    }

    @Override
    public void onError(Response<String> response) {
    }
}
