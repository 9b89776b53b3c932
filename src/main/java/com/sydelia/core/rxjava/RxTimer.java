/*
 * Emits interval ticks through the RxSchedulers.newThread() transformer: first after delay ms,
 * then every period ms, to the given subscriber until stop() unsubscribes the stored subscription.
 */
package com.sydelia.core.rxjava;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

public class RxTimer {
    private long delay = 500L;
    private long period = 1000L;

    public RxTimer(long delay, long period) {
        this.delay = delay;
        this.period = period;
    }

    /**
     * With a single argument the first tick comes at once (delay 0).
     */
    public RxTimer(long period) {
        this(0, period);
    }


    Subscription subscription;

    public void start(final Subscriber subscriber) {
        // On error the chain calls start again with the same subscriber and overwrites the stored
        // subscription, so stop() cancels only the latest one.
        subscription = Observable.interval(delay, period, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.newThread())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        start(subscriber);
                    }
                })
                .subscribe(subscriber);
    }

    public void stop() {
        if (subscription != null)
            subscription.unsubscribe();
    }

}
