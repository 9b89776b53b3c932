/*
 * Static helpers that start each ParkAPI request and keep track of it. Every method follows the
 * same steps: take ParkAPI from the KJJAPIClient singleton and build the Observable from the given
 * param. Each one then applies the RxSchedulers.io transformer through compose and subscribes the
 * caller's KJJSubscriber. Finally it adds the returned Subscription to the group RxAppService
 * keeps for subscriptionId. Results reach the caller only through the subscriber; the methods
 * return nothing.
 */
package com.sydelia.core.module.part;

import com.sydelia.core.module.part.request.CommentsListParam;
import com.sydelia.core.module.part.request.CreateCommentsParam;
import com.sydelia.core.module.part.request.CreateDynamicParam;
import com.sydelia.core.module.part.request.DelDynamicParam;
import com.sydelia.core.module.part.request.LikeDynamicParam;
import com.sydelia.core.module.part.request.ParkingLotDynamicParam;
import com.sydelia.core.module.part.request.PeopleDynamicListParam;
import com.sydelia.core.module.part.request.RemoveLikeDynamicParam;
import com.sydelia.core.module.part.request.TellOnParam;
import com.sydelia.core.module.part.response.CommentListInfo;
import com.sydelia.core.module.part.response.CreateCommentsInfo;
import com.sydelia.core.module.part.response.CreateDynamicInfo;
import com.sydelia.core.module.part.response.DelDynamicInfo;
import com.sydelia.core.module.part.response.LikeDynamicInfo;
import com.sydelia.core.module.part.response.ParkingLotDynamiclistInfo;
import com.sydelia.core.module.part.response.RemoveLikeDynamicInfo;
import com.sydelia.core.module.part.response.TellOnInfo;
import com.sydelia.core.net.KJJAPIClient;
import com.sydelia.core.net.KJJSubscriber;
import com.sydelia.core.rxjava.RxAppService;
import com.sydelia.core.rxjava.RxSchedulers;

import rx.Subscription;

public class RxParkAPI {

    /**
     * compose comes before subscribe so the transformer wraps the whole request; the POST is sent
     * by subscribing, because Retrofit Observables are cold.
     */
    public static void createDynamic(int subscriptionId, CreateDynamicParam param, KJJSubscriber<CreateDynamicInfo> subscriber){
        Subscription subscription = KJJAPIClient.getInstance().getParkAPI().createDynamic(
                param)
                .compose(RxSchedulers.<CreateDynamicInfo>io())
                .subscribe(subscriber);
        // The Subscription is registered only after subscribe returns, so subscriptionId groups
        // the call without delaying or gating it.
        RxAppService.getInstance().getCompositeSubscription(subscriptionId).add(subscription);
    }


    /**
     * Same steps as createDynamic against the createComments endpoint; the subscriber must be
     * typed for CreateCommentsInfo or the call will not compile.
     */
    public static void createComments(int subscriptionId, CreateCommentsParam param, KJJSubscriber<CreateCommentsInfo> subscriber){
        Subscription subscription = KJJAPIClient.getInstance().getParkAPI().createComments(
                param)
                .compose(RxSchedulers.<CreateCommentsInfo>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(subscriptionId).add(subscription);
    }


    /**
     * The explicit witness RxSchedulers.<CommentListInfo>io() pins the transformer's generic type,
     * so the chain stays typed as CommentListInfo for the subscriber.
     */
    public static void commentsList(int subscriptionId, CommentsListParam param, KJJSubscriber<CommentListInfo> subscriber){
        Subscription subscription = KJJAPIClient.getInstance().getParkAPI().commentsList(
                param)
                .compose(RxSchedulers.<CommentListInfo>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(subscriptionId).add(subscription);
    }


    /**
     * Takes a PeopleDynamicListParam but delivers ParkingLotDynamiclistInfo, the same response
     * type as parkingLotDynamiclist.
     */
    public static void peopleDynamiclist(int subscriptionId, PeopleDynamicListParam param, KJJSubscriber<ParkingLotDynamiclistInfo> subscriber){
        Subscription subscription = KJJAPIClient.getInstance().getParkAPI().peopleDynamiclist(
                param)
                .compose(RxSchedulers.<ParkingLotDynamiclistInfo>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(subscriptionId).add(subscription);
    }


    /**
     * Calls ParkAPI.delDynamic, which posts to api/delDynamic.
     */
    public static void delDynamic(int subscriptionId, DelDynamicParam param, KJJSubscriber<DelDynamicInfo> subscriber){
        // KJJAPIClient.getInstance() is called on every request, so each call uses whatever
        // ParkAPI the singleton returns at that moment.
        Subscription subscription = KJJAPIClient.getInstance().getParkAPI().delDynamic(
                param)
                .compose(RxSchedulers.<DelDynamicInfo>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(subscriptionId).add(subscription);
    }


    /**
     * Takes ParkingLotDynamicParam rather than PeopleDynamicListParam, yet both list helpers feed
     * subscribers of ParkingLotDynamiclistInfo.
     */
    public static void parkingLotDynamiclist(int subscriptionId, ParkingLotDynamicParam param, KJJSubscriber<ParkingLotDynamiclistInfo> subscriber){
        Subscription subscription = KJJAPIClient.getInstance().getParkAPI().parkingLotDynamiclist(
                param)
                .compose(RxSchedulers.<ParkingLotDynamiclistInfo>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(subscriptionId).add(subscription);
    }


    /**
     * Each call is its own asynchronous request added to the group on its own, so this class does
     * not fix the order in which a like and a later removal complete.
     */
    public static void likeDynamic(int subscriptionId, LikeDynamicParam param, KJJSubscriber<LikeDynamicInfo> subscriber){
        Subscription subscription = KJJAPIClient.getInstance().getParkAPI().likeDynamic(
                param)
                .compose(RxSchedulers.<LikeDynamicInfo>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(subscriptionId).add(subscription);
    }

    /**
     * Counterpart of likeDynamic with its own param and response types; nothing here checks that a
     * like exists before the removal is sent.
     */
    public static void removeLikeDynamic(int subscriptionId, RemoveLikeDynamicParam param, KJJSubscriber<RemoveLikeDynamicInfo> subscriber){
        Subscription subscription = KJJAPIClient.getInstance().getParkAPI().removeLikeDynamic(
                param)
                .compose(RxSchedulers.<RemoveLikeDynamicInfo>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(subscriptionId).add(subscription);
    }



    /**
     * Same steps as the other helpers: compose, subscribe, then register under subscriptionId; the
     * outcome reaches the caller only through the TellOnInfo subscriber.
     */
    public static void tellOn(int subscriptionId, TellOnParam param, KJJSubscriber<TellOnInfo> subscriber){
        Subscription subscription = KJJAPIClient.getInstance().getParkAPI().tellOn(
                param)
                .compose(RxSchedulers.<TellOnInfo>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(subscriptionId).add(subscription);
    }


}
