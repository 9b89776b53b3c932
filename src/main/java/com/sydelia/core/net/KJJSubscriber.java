/*
 * RxJava subscriber that turns a stream's outcome into callbacks for subclasses to override. Data
 * goes to onSuccess or onSuccessCached, a no-cache marker code to onFailCache, and errors to
 * onFail. onSubscriberEnd follows both errors and delivered data. The three Subscriber methods are
 * final, so subclasses hook in only through these no-op callbacks.
 */
package com.sydelia.core.net;

import com.sydelia.core.module.BaseData;
import com.lanravia.utils.NetUtils;

import java.net.SocketTimeoutException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

public class KJJSubscriber<T extends BaseData> extends Subscriber<T> {


    /**
     * Empty on purpose: the end callback fires from onNext and onError, not from completion.
     */
    @Override
    public final void onCompleted() {
    }

    @Override
    public final void onError(Throwable e) {
        int errorCode = 0;
        // An HTTP error gives 3001, a socket timeout gives 3003, any other error while offline
        // gives 3002, and anything else leaves 0.
        if (e instanceof HttpException && ((HttpException) e).code() != 200) {
            errorCode = KJJApiException.CODE_API_ERROR_500;
        } else if (e instanceof SocketTimeoutException) {
            errorCode = KJJApiException.CODE_NET_TIMEOUT;
        } else if (!NetUtils.isNetConnected()) {
            errorCode = KJJApiException.CODE_NET_ERROR;
        }
        if (errorCode > 0) {
            BaseData baseData = new BaseData();
            baseData.setCode(errorCode);
            onFail(e);
        } else {
            onFail(e);
        }

        // Runs after every error and receives the throwable itself.
        onSubscriberEnd(e);

    }

    @Override
    public final void onNext(T result) {
        // Example: a code of 100000001 goes to onFailCache and skips onSubscriberEnd, while a code
        // of 0 is delivered as data.
        if (result.getCode() >= KJJApiException.NO_CACHE_DATA_CODE) {
            KJJApiException kjjApiException = new KJJApiException(KJJApiException.NO_CACHE_DATA);
            onFailCache(kjjApiException);
        } else {
            if (result.isCacheData()) {
                onSuccessCached(result);
            } else {
                onSuccess(result);
            }
            // Runs once per delivered item, so a stream that emits a cached item and then a fresh
            // one triggers it twice.
            onSubscriberEnd(result);
        }
    }

    public void onFail(Throwable throwable) {
    }

    public void onFailCache(Throwable throwable) {
    }

    public void onSuccess(T t) {

    }

    public void onSuccessCached(T t) {
    }

    public void onSubscriberEnd(Object t) {

    }

}
