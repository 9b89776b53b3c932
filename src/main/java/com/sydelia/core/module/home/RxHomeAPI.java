/*
 * Static helpers that start the home-screen requests declared in HomeAPI and file each one under
 * an int key. Every method gets the HomeAPI proxy from the KJJAPIClient singleton and calls one
 * endpoint. It then applies the RxSchedulers.io() transformer through compose and subscribes the
 * caller's subscriber at once, which sends the request. Finally it adds the resulting Subscription
 * to what RxAppService.getCompositeSubscription returns for targetHash. reqLocation and reqKeyWord
 * also return that Subscription; the other helpers return nothing.
 */
package com.sydelia.core.module.home;

import com.sydelia.core.module.home.request.AddFocusParam;
import com.sydelia.core.module.home.request.HasHomePictureParam;
import com.sydelia.core.module.home.request.HomeCarSeeParam;
import com.sydelia.core.module.home.request.OtherPeopleParam;
import com.sydelia.core.module.home.request.RemoveFocusParam;
import com.sydelia.core.module.home.request.SearchUserParam;
import com.sydelia.core.module.home.request.UploadMainImageParam;
import com.sydelia.core.module.home.response.HomeAndNearInfo;
import com.sydelia.core.module.home.response.LocationInfo;
import com.sydelia.core.module.home.response.MainImgInfo;
import com.sydelia.core.module.home.response.OtherPeopleInfo;
import com.sydelia.core.module.home.response.SearchUserInfo;
import com.sydelia.core.module.home.response.UploadMainImgInfo;
import com.sydelia.core.module.login.response.AddFocusInfo;
import com.sydelia.core.module.login.response.RemoveFocusInfo;
import com.sydelia.core.net.KJJAPIClient;
import com.sydelia.core.net.KJJSubscriber;
import com.sydelia.core.net.ModelCProxy;
import com.sydelia.core.rxjava.RxAppService;
import com.sydelia.core.rxjava.RxSchedulers;

import rx.Subscriber;
import rx.Subscription;

/**
 * Holds no state; all tracking of running requests lives in RxAppService.
 */
public class RxHomeAPI {

    public static final String TAG = "RxHomeAPI";

    /**
     * Unlike the void helpers, this one accepts any rx Subscriber rather than only a
     * KJJSubscriber. It returns the Subscription so the caller can stop this one request directly,
     * while it is also filed under targetHash. latlngStr, output and key must already be
     * URL-encoded, since HomeAPI sends them untouched.
     */
    public static Subscription reqLocation(int targetHash, String latlngStr, String output, String key, Subscriber<LocationInfo> subscriber) {
        // subscribe() runs before the add below, so the request may already be in flight when it
        // is registered.
        Subscription subscription = KJJAPIClient.getInstance().getHomeAPI()
                .getLocationInfo(latlngStr, output, key)
                .compose(RxSchedulers.<LocationInfo>io())
                .subscribe(subscriber);
        // Calls that pass the same targetHash file their subscriptions under the same key, which
        // groups them for one owner.
        RxAppService.getInstance().getCompositeSubscription(targetHash).add(subscription);
        return subscription;
    }

    /**
     * Nothing is returned, so the handles for stopping this request are the subscriber itself (an
     * rx Subscriber is also a Subscription) and the entry under targetHash.
     */
    public static void getHome(int targetHash,
                               HomeCarSeeParam param,
                               KJJSubscriber<HomeAndNearInfo> subscriber) {
        // Results and errors both reach the KJJSubscriber; this method adds no handling of its
        // own.
        Subscription subscription = KJJAPIClient.getInstance().getHomeAPI()
                .getHome(param)
                .compose(RxSchedulers.<HomeAndNearInfo>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(targetHash).add(subscription);
    }

    /**
     * Posts to the same path as getHome, but the reply is typed as SearchUserInfo.
     */
    public static void searchUser(int targetHash,
                                  SearchUserParam param,
                                  KJJSubscriber<SearchUserInfo> subscriber) {
        Subscription subscription = KJJAPIClient.getInstance().getHomeAPI()
                .searchUser(param)
                .compose(RxSchedulers.<SearchUserInfo>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(targetHash).add(subscription);
    }

    /**
     * Takes the same HomeCarSeeParam type as getHome, so one param shape serves both calls; only
     * the endpoint differs.
     */
    public static void getHomeNearPerson(int targetHash,
                                         HomeCarSeeParam param,
                                         KJJSubscriber<HomeAndNearInfo> subscriber) {
        // The HomeAPI proxy is fetched from the singleton on each call rather than stored in this
        // class.
        Subscription subscription = KJJAPIClient.getInstance().getHomeAPI()
                .getHomeNearPerson(param)
                .compose(RxSchedulers.<HomeAndNearInfo>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(targetHash).add(subscription);
    }

    public static void isHasHomePicture(int targetHash,
                                        HasHomePictureParam param,
                                        KJJSubscriber<MainImgInfo> subscriber) {
        // The explicit type argument on RxSchedulers.<MainImgInfo>io() keeps the composed
        // Observable typed as MainImgInfo, so subscribe accepts KJJSubscriber<MainImgInfo>.
        Subscription subscription = KJJAPIClient.getInstance().getHomeAPI()
                .isHasHomePicture(param)
                .compose(RxSchedulers.<MainImgInfo>io())
                .subscribe(subscriber);
        // Skipping this step would leave the request running outside the targetHash group that its
        // owner tracks.
        RxAppService.getInstance().getCompositeSubscription(targetHash).add(subscription);
    }

    //首页上传图片
    public static void uploadMainImage(int targetHash,
                                       UploadMainImageParam param,
                                       KJJSubscriber<UploadMainImgInfo> subscriber) {
        // The reply decodes into UploadMainImgInfo, which declares nothing beyond BaseData, so
        // only BaseData's fields come back.
        Subscription subscription = KJJAPIClient.getInstance().getHomeAPI()
                .uploadMainImage(param)
                .compose(RxSchedulers.<UploadMainImgInfo>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(targetHash).add(subscription);
    }

    //他人中心
    public static void otherPeopleInfo(int targetHash,
                                       OtherPeopleParam param,
                                       KJJSubscriber<OtherPeopleInfo> subscriber) {
        // The OtherPeopleParam is posted as given; the reply arrives as OtherPeopleInfo through
        // the subscriber.
        Subscription subscription = KJJAPIClient.getInstance().getHomeAPI()
                .otherPeopleInfo(param)
                .compose(RxSchedulers.<OtherPeopleInfo>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(targetHash).add(subscription);
    }

    //关注
    public static void addFocus(int targetHash,
                                AddFocusParam param,
                                KJJSubscriber<AddFocusInfo> subscriber) {
        // AddFocusInfo comes from the login response package even though this endpoint is declared
        // on HomeAPI.
        Subscription subscription = KJJAPIClient.getInstance().getHomeAPI()
                .addFocus(param)
                .compose(RxSchedulers.<AddFocusInfo>io())
                .subscribe(subscriber);
        // Adding and removing a follow are separate requests with separate subscriptions. If both
        // are started under one targetHash, both are filed there, and this code does not fix the
        // order in which they complete.
        RxAppService.getInstance().getCompositeSubscription(targetHash).add(subscription);
    }

    //移除关注
    public static void removeFocus(int targetHash,
                                   RemoveFocusParam param,
                                   KJJSubscriber<RemoveFocusInfo> subscriber) {
        // Mirrors addFocus, with RemoveFocusParam, the removefocus endpoint and a RemoveFocusInfo
        // reply.
        Subscription subscription = KJJAPIClient.getInstance().getHomeAPI()
                .removeFocus(param)
                .compose(RxSchedulers.<RemoveFocusInfo>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(targetHash).add(subscription);
    }


    //获取关键词
    public static Subscription reqKeyWord(int targetHash, Subscriber<String> subscriber) {
        // The URL is read from ModelCProxy on each call, not fixed in HomeAPI, so every call
        // fetches whatever address that proxy holds at that moment; the body is declared as a
        // plain String.
        Subscription subscription = KJJAPIClient.getInstance().getHomeAPI()
                .getKeyWord(ModelCProxy.getInstance().getKeyWordUrl())
                .compose(RxSchedulers.<String>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(targetHash).add(subscription);
        // Returned, as in reqLocation, so the caller can cancel this one request without touching
        // the others filed under targetHash.
        return subscription;
    }


}
