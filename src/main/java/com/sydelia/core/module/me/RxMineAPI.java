/*
 * Gives callers one static method per MineAPI endpoint that starts the request and files it under
 * a caller key. Every method follows the same sequence: get MineAPI from the KJJAPIClient
 * singleton, call the endpoint, apply the RxSchedulers.io() transformer, subscribe the supplied
 * KJJSubscriber, and add the resulting Subscription to the container RxAppService returns for who.
 * The methods return void, so results and errors reach the caller only through the subscriber's
 * callbacks.
 */
package com.sydelia.core.module.me;

import com.sydelia.core.module.home.request.FocusParam;
import com.sydelia.core.module.login.request.ResetPwdParam;
import com.sydelia.core.module.login.response.ResetPwdInfo;
import com.sydelia.core.module.me.request.AddBlackParam;
import com.sydelia.core.module.me.request.AddCertificationCardImgParam;
import com.sydelia.core.module.me.request.AddCertificationPeopleViodeParam;
import com.sydelia.core.module.me.request.BlackListParam;
import com.sydelia.core.module.me.request.CertificationAmountConfParam;
import com.sydelia.core.module.me.request.FeedBackParam;
import com.sydelia.core.module.me.request.LogoutParam;
import com.sydelia.core.module.me.request.NoteNameParam;
import com.sydelia.core.module.me.request.OrderParam;
import com.sydelia.core.module.me.request.RefundParam;
import com.sydelia.core.module.me.request.RemoveBlackParam;
import com.sydelia.core.module.me.request.UpdateUserBaseInfoParam;
import com.sydelia.core.module.me.response.AddBlackInfo;
import com.sydelia.core.module.me.response.AddCertificationCardImgInfo;
import com.sydelia.core.module.me.response.AddCertificationPeopleViodeInfo;
import com.sydelia.core.module.me.response.BlackListInfo;
import com.sydelia.core.module.me.response.CertificationAmountConfInfo;
import com.sydelia.core.module.me.response.FeedbackInfo;
import com.sydelia.core.module.me.response.FocusListInfo;
import com.sydelia.core.module.me.response.LogoutInfo;
import com.sydelia.core.module.me.response.NoteNameInfo;
import com.sydelia.core.module.me.response.OrderInfo;
import com.sydelia.core.module.me.response.RefundInfo;
import com.sydelia.core.module.me.response.RemoveBlackInfo;
import com.sydelia.core.module.me.response.UpdateUserBaseInfo;
import com.sydelia.core.net.KJJAPIClient;
import com.sydelia.core.net.KJJSubscriber;
import com.sydelia.core.rxjava.RxAppService;
import com.sydelia.core.rxjava.RxSchedulers;

import rx.Subscription;

/**
 * The class has no fields. Calls from different callers share nothing here except the KJJAPIClient
 * and RxAppService singletons they reach.
 */
public class RxMineAPI {
    /**
     * The who key is passed unchanged to getCompositeSubscription, so every request started with
     * the same key lands in the same container.
     */
    public static void refund(int who, RefundParam param, KJJSubscriber<RefundInfo>
            subscriber){
        // Calling subscribe() is what sends the HTTP request, because the Retrofit Observable is
        // cold. The request is therefore already in flight before the next statement registers its
        // Subscription.
        Subscription subscription = KJJAPIClient.getInstance().getMineAPI()
                .refund(param)
                .compose(RxSchedulers.io())
                .subscribe(subscriber);
        // Registration comes after subscribe. A fast response may already have reached the
        // subscriber by the time the Subscription is added, so the subscriber must not assume the
        // Subscription is registered yet.
        RxAppService.getInstance().getCompositeSubscription(who).add(subscription);
    }

    /**
     * Posts to api/noteName. As with the other methods, the subscriber is the only place the
     * NoteNameInfo result appears.
     */
    public static void noteName(int who, NoteNameParam param, KJJSubscriber<NoteNameInfo>
            subscriber){
        Subscription subscription = KJJAPIClient.getInstance().getMineAPI()
                .noteName(param)
                .compose(RxSchedulers.io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(who).add(subscription);
    }

    public static void removeBlack(int who, RemoveBlackParam param, KJJSubscriber<RemoveBlackInfo>
            subscriber){
        Subscription subscription = KJJAPIClient.getInstance().getMineAPI()
                .removeBlack(param)
                .compose(RxSchedulers.io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(who).add(subscription);
    }

    /**
     * addBlack and removeBlack follow the same sequence with different param and response types.
     * Changing how one is scheduled or registered does not change the other.
     */
    public static void addBlack(int who, AddBlackParam param, KJJSubscriber<AddBlackInfo>
            subscriber){
        Subscription subscription = KJJAPIClient.getInstance().getMineAPI()
                .addBlack(param)
                .compose(RxSchedulers.io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(who).add(subscription);
    }

    public static void feedBack(int who, FeedBackParam param, KJJSubscriber<FeedbackInfo>
            subscriber){
        Subscription subscription = KJJAPIClient.getInstance().getMineAPI()
                .feedBack(param)
                .compose(RxSchedulers.io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(who).add(subscription);
    }

    /**
     * logOut registers its Subscription under who just like every other call. Its result is
     * delivered only if the subscriber is still subscribed when the response arrives.
     */
    public static void logOut(int who, LogoutParam param, KJJSubscriber<LogoutInfo>
            subscriber){
        Subscription subscription = KJJAPIClient.getInstance().getMineAPI()
                .logOut(param)
                .compose(RxSchedulers.io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(who).add(subscription);
    }

    /**
     * This wrapper uses the login module's ResetPwdParam and ResetPwdInfo, matching
     * MineAPI.resetPassword.
     */
    public static void resetPassword(int who, ResetPwdParam param, KJJSubscriber<ResetPwdInfo>
            subscriber){
        Subscription subscription = KJJAPIClient.getInstance().getMineAPI()
                .resetPassword(param)
                .compose(RxSchedulers.io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(who).add(subscription);
    }

    /**
     * The wrapper's name differs from the endpoint it calls: it invokes topUpcertificationVip,
     * which posts to api/compay and yields an OrderInfo. Search for both names when tracing the
     * order flow.
     */
    public static void getOrder(int who, OrderParam param, KJJSubscriber<OrderInfo>
            subscriber){
        Subscription subscription = KJJAPIClient.getInstance().getMineAPI()
                .topUpcertificationVip(param)
                .compose(RxSchedulers.io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(who).add(subscription);
    }

    /**
     * The body carries a uid plus string fields for a photo and a video. Only these values are
     * posted; the call sends no file data itself.
     */
    public static void addCertificationPeopleViode(int who, AddCertificationPeopleViodeParam param,
                                                   KJJSubscriber<AddCertificationPeopleViodeInfo>
            subscriber){
        Subscription subscription = KJJAPIClient.getInstance().getMineAPI()
                .addCertificationPeopleViode(param)
                .compose(RxSchedulers.io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(who).add(subscription);
    }

    /**
     * The body carries a uid and three image strings, sent as-is in AddCertificationCardImgParam.
     */
    public static void addCertificationCardImg(int who, AddCertificationCardImgParam param,
                                               KJJSubscriber<AddCertificationCardImgInfo>
            subscriber){
        Subscription subscription = KJJAPIClient.getInstance().getMineAPI()
                .addCertificationCardImg(param)
                .compose(RxSchedulers.io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(who).add(subscription);
    }

    /**
     * This call is typed with CertificationAmountConfParam and CertificationAmountConfInfo; its
     * wiring is otherwise identical to the other calls.
     */
    public static void certificationAmountConf(int who, CertificationAmountConfParam param,
                                               KJJSubscriber<CertificationAmountConfInfo>
            subscriber){
        Subscription subscription = KJJAPIClient.getInstance().getMineAPI()
                .certificationAmountConf(param)
                .compose(RxSchedulers.io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(who).add(subscription);
    }

    public static void updateUserBaseInfo(int who, UpdateUserBaseInfoParam param,
                                          KJJSubscriber<UpdateUserBaseInfo>
            subscriber){
        Subscription subscription = KJJAPIClient.getInstance().getMineAPI()
                .updateUserBaseInfo(param)
                .compose(RxSchedulers.io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(who).add(subscription);
    }

    /**
     * focusList takes FocusParam from the home module but returns this package's FocusListInfo, so
     * the request and response shapes are defined in two different modules.
     */
    public static void focusList(int who, FocusParam param, KJJSubscriber<FocusListInfo>
                                         subscriber){
        Subscription subscription = KJJAPIClient.getInstance().getMineAPI()
                .focusList(param)
                .compose(RxSchedulers.io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(who).add(subscription);
    }


    /**
     * blackList is the last wrapper and uses the same subscribe-then-register sequence. Any new
     * endpoint added to MineAPI needs a matching method written in this same pattern.
     */
    public static void blackList(int who, BlackListParam param, KJJSubscriber<BlackListInfo>
            subscriber){
        Subscription subscription = KJJAPIClient.getInstance().getMineAPI()
                .blackList(param)
                .compose(RxSchedulers.io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(who).add(subscription);
    }
}
