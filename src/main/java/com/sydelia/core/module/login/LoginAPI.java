/*
 * Retrofit interface for account calls: registration, password, SMS-code and token logins, SMS
 * code requests and the app version check. Each one posts a single request object as the body and
 * returns an Observable that sends its request when subscribed. The paths built on baseUrl and the
 * literal sdkapi paths are both relative. They therefore share the base URL of the client that
 * builds this interface and differ only in their path prefix.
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

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Its methods are called from RxLoginAPI through KJJAPIClient.getLoginAPI().
 */
public interface LoginAPI {

    /**
     * Same string as HomeAPI.baseUrl but a separate constant, so changing one leaves the other as
     * it is.
     */
    String baseUrl = "tenmaxapi/tenmaxapi/";

    //注册
    @POST(baseUrl + "api/newRegister")
    Observable<RegisterInfo> register(@Body RegisterParam param);

    //用户登录
    @POST(baseUrl + "api/newLogin")
    Observable<LoginInfo> passWordLogin(@Body LoginParam param);

    //发送验证码
    @POST("sdkapi/sdkapi/api/checkAndSendSms")
    Observable<CheckAndSendSmsInfo> sendSms(@Body CheckAndSendSmsParam param);

    /**
     * Takes the same CheckAndSendSmsParam and returns the same CheckAndSendSmsInfo as sendSms, but
     * posts to sendSms0 instead of checkAndSendSms.
     */
    @POST("sdkapi/sdkapi/api/sendSms0")
    Observable<CheckAndSendSmsInfo> getSms(@Body CheckAndSendSmsParam param);

    //手机验证码登录
    @POST(baseUrl + "api/smsLogin")
    Observable<LoginInfo> smsLogin(@Body SmsLoginParam param);


    //Token登录
    @POST(baseUrl + "api/tokenLogin")
    Observable<LoginInfo> requestToken(@Body TokenParam param);


    //app升级
    @POST("sdkapi/sdkapi/api/checkAppVersion")
    Observable<CheckAppVersionInfo> appUpdate(@Body AppUpdateParam param);
}
