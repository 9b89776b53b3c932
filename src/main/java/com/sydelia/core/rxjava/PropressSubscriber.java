/*
 * Abstract RxJava subscriber that sends both onNext values and onError throwables to the single
 * onSubscriberEnd hook, ignores completion through a final empty onCompleted, and has subclasses
 * report download progress through onProgress.
 */
package com.sydelia.core.rxjava;

import rx.Subscriber;

public abstract class PropressSubscriber<T> extends Subscriber<T> {
    @Override
    public void onError(Throwable e) {
        onSubscriberEnd(e);
    }

    @Override
    public final void onCompleted() {

    }

    /**
     * 下载进度
     */
    public abstract void onProgress(long total, long current);

    @Override
    public void onNext(T t) {
        onSubscriberEnd(t);
    }

    public void onSubscriberEnd(Object e) {

    }
}
