/*
 * Static wrappers that start each MessageAPI request and track it. Each one takes MessageAPI from
 * the KJJAPIClient singleton and applies the RxSchedulers.io transformer through compose. It then
 * subscribes the caller's KJJSubscriber and files the resulting Subscription with the
 * subscriptions RxAppService keeps for subscriptionId. Results reach the caller only through that
 * subscriber, since the methods return nothing.
 */
package com.sydelia.core.module.message;

import com.sydelia.core.module.message.request.GetUserIMBasceInfoParam;
import com.sydelia.core.module.message.request.NotifyMessageParam;
import com.sydelia.core.module.message.response.GetUserIMBasceInfoInfo;
import com.sydelia.core.module.message.response.InfomationlistInfo;
import com.sydelia.core.net.KJJAPIClient;
import com.sydelia.core.net.KJJSubscriber;
import com.sydelia.core.rxjava.RxAppService;
import com.sydelia.core.rxjava.RxSchedulers;

import rx.Subscription;

public class RxMessageAPI {

    public static void notifyMessage(int subscriptionId, NotifyMessageParam param, KJJSubscriber<InfomationlistInfo> subscriber){
        Subscription subscription = KJJAPIClient.getInstance().getMessageAPI().notifyMessage(
                param)
                .compose(RxSchedulers.<InfomationlistInfo>io())
                .subscribe(subscriber);
        // Registration happens after subscribe, so the request is already running; the id groups
        // the call but does not hold it back.
        RxAppService.getInstance().getCompositeSubscription(subscriptionId).add(subscription);
    }


    public static void getUserIMBasceInfo(int subscriptionId, GetUserIMBasceInfoParam param, KJJSubscriber<GetUserIMBasceInfoInfo> subscriber){
        Subscription subscription = KJJAPIClient.getInstance().getMessageAPI().getUserIMBasceInfo(
                param)
                .compose(RxSchedulers.<GetUserIMBasceInfoInfo>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(subscriptionId).add(subscription);
    }



}
