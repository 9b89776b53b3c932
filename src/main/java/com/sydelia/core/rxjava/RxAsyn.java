package com.sydelia.core.rxjava;

import android.util.Log;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Action1;

/**
 * Runs one piece of work off the main thread and hands its result back on the main thread.
 */
public class RxAsyn {

    private static final String TAG = "RxAsyn";

    /**
     * onStart runs at once on the calling thread, onProcess on an I/O thread, then onResult on the
     * main thread with what onProcess returned (null allowed). If onProcess throws, onResult is
     * not called and the error is logged.
     */
    public static <T> void asyn(final ProcessorCallBack<T> callBack) {
        callBack.onStart();
        Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() {
                return callBack.onProcess();
            }
        })
                .compose(RxSchedulers.<T>io())
                .subscribe(new Action1<T>() {
                    @Override
                    public void call(T result) {
                        callBack.onResult(result);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(TAG, "onProcess failed", throwable);
                    }
                });
    }

    public static abstract class ProcessorCallBack<T> {

        /**
         * Called on the calling thread before the work starts.
         */
        public void onStart() {
        }

        /**
         * The work; runs on a background thread.
         */
        public abstract T onProcess();

        /**
         * Called on the main thread with onProcess's result.
         */
        public abstract void onResult(T data);
    }
}
