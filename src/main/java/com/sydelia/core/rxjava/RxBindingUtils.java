/*
 * Wraps RxBinding click and long-click streams so that each listener fires at most once per 800 ms
 * window, and returns the Subscription that the caller unsubscribes to stop listening.
 */
package com.sydelia.core.rxjava;

import android.view.View;

import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class RxBindingUtils {


    //普通View的点击
    public static Subscription click(final View view, final View.OnClickListener listener) {

        // throttleFirst passes the first click and drops any further ones for the next 800 ms, so
        // taps at 0 ms and 300 ms call onClick once, while a tap at 900 ms calls it again.
        Observable<Void> observable = RxView.clicks(view).throttleFirst(800, TimeUnit.MILLISECONDS);
        return observable.subscribe(new Action1<Void>() {
            @Override
            public void call(Void v) {
                if (listener != null && view != null) {
                    listener.onClick(view);
                }
            }
        });
    }


    //普通View的长按
    public static Subscription longClick(final View view, final View.OnLongClickListener listener) {
        Observable<Void> observable = RxView.longClicks(view).throttleFirst(800, TimeUnit.MILLISECONDS);
        return observable.subscribe(new Action1<Void>() {
            @Override
            public void call(Void v) {
                if (listener != null && view != null) {
                    listener.onLongClick(view);
                }
            }
        });
    }


}
