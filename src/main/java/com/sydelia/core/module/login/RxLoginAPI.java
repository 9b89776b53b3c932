/*
 * Login-side counterpart to RxHomeAPI. Each helper builds its call from the LoginAPI proxy that
 * the KJJAPIClient singleton holds, applies the RxSchedulers.io() transformer and subscribes the
 * caller's KJJSubscriber. The helpers keep no state of their own: all tracking sits in
 * RxAppService, keyed by the int the caller passes. A caller can therefore group its register, SMS
 * and login requests by passing the same key to each.
 */
package com.sydelia.core.module.login;

import com.sydelia.core.module.home.request.AppUpdateParam;
import com.sydelia.core.module.login.request.CheckAndSendSmsParam;
import com.sydelia.core.module.login.request.LoginParam;
import com.sydelia.core.module.login.request.RegisterParam;
import com.sydelia.core.module.login.request.SmsLoginParam;
import com.sydelia.core.module.login.request.TokenParam;
import com.sydelia.core.module.login.response.CheckAndSendSmsInfo;
import com.sydelia.core.module.login.response.CheckAppVersionInfo;
import com.sydelia.core.module.login.response.LoginInfo;
import com.sydelia.core.module.login.response.RegisterInfo;
import com.sydelia.core.net.KJJAPIClient;
import com.sydelia.core.net.KJJSubscriber;
import com.sydelia.core.rxjava.RxAppService;
import com.sydelia.core.rxjava.RxSchedulers;

import rx.Subscription;

/**
 * Static wrappers over the API returned by getLoginAPI(). Each method subscribes at once, starting
 * the request, and files the Subscription under targetHash in RxAppService; none returns it.
 */
public class RxLoginAPI {

    //获取验证码
    public static void sendSms(int targetHash,
                               CheckAndSendSmsParam param,
                               KJJSubscriber<CheckAndSendSmsInfo> subscriber) {
        // The proxy is fetched on every call rather than cached here, so whatever instance the
        // singleton returns at that moment is used.
        Subscription subscription = KJJAPIClient.getInstance().getLoginAPI()
                .sendSms(param)
                .compose(RxSchedulers.<CheckAndSendSmsInfo>io())
                .subscribe(subscriber);
        // Filed only after subscribe has started the request, so the key covers a request that is
        // already running.
        RxAppService.getInstance().getCompositeSubscription(targetHash).add(subscription);
    }

    //获取验证码
    public static void getSms(int targetHash,
                              CheckAndSendSmsParam param,
                              KJJSubscriber<CheckAndSendSmsInfo> subscriber) {
        // Same param and reply types as sendSms; only the LoginAPI endpoint differs, so a
        // subscriber written for one fits the other.
        Subscription subscription = KJJAPIClient.getInstance().getLoginAPI()
                .getSms(param)
                .compose(RxSchedulers.<CheckAndSendSmsInfo>io())
                .subscribe(subscriber);
        // Both SMS helpers file under targetHash, so two code requests started with one key are
        // grouped together.
        RxAppService.getInstance().getCompositeSubscription(targetHash).add(subscription);
    }


    //注册
    public static void register(int targetHash,
                                RegisterParam param,
                                KJJSubscriber<RegisterInfo> subscriber) {
        // The RegisterInfo reply and any error arrive only through the subscriber's callbacks; the
        // method itself yields nothing.
        Subscription subscription = KJJAPIClient.getInstance().getLoginAPI()
                .register(param)
                .compose(RxSchedulers.<RegisterInfo>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(targetHash).add(subscription);
    }

    //常规登录
    public static void passWordLogin(int targetHash,
                                     LoginParam param,
                                     KJJSubscriber<LoginInfo> subscriber) {
        // Password, SMS-code and token logins all decode into LoginInfo, so one
        // KJJSubscriber<LoginInfo> implementation can handle any of them.
        Subscription subscription = KJJAPIClient.getInstance().getLoginAPI()
                .passWordLogin(param)
                .compose(RxSchedulers.<LoginInfo>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(targetHash).add(subscription);
    }

    //验证码登录
    public static void smsLogin(int targetHash,
                                SmsLoginParam param,
                                KJJSubscriber<LoginInfo> subscriber) {
        // Differs from passWordLogin only in taking SmsLoginParam and posting to smsLogin.
        Subscription subscription = KJJAPIClient.getInstance().getLoginAPI()
                .smsLogin(param)
                .compose(RxSchedulers.<LoginInfo>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(targetHash).add(subscription);
    }


    //Token登录
    public static void requestToken(int targetHash,
                                    TokenParam param,
                                    KJJSubscriber<LoginInfo> subscriber) {
        // Uses the same steps as the other logins; only TokenParam and the tokenLogin endpoint
        // differ.
        Subscription subscription = KJJAPIClient.getInstance().getLoginAPI()
                .requestToken(param)
                .compose(RxSchedulers.<LoginInfo>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(targetHash).add(subscription);
    }


    //app升级
    public static void appUpdate(int targetHash,
                                 AppUpdateParam param,
                                 KJJSubscriber<CheckAppVersionInfo> subscriber) {
        // AppUpdateParam comes from the home request package, but the call goes through LoginAPI
        // and is filed under targetHash like the login requests.
        Subscription subscription = KJJAPIClient.getInstance().getLoginAPI()
                .appUpdate(param)
                .compose(RxSchedulers.<CheckAppVersionInfo>io())
                .subscribe(subscriber);
        RxAppService.getInstance().getCompositeSubscription(targetHash).add(subscription);
    }

}
