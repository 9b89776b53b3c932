/*
 * Declares the Retrofit service for the account and profile features. Each method maps one POST
 * endpoint under the shared path prefix, sends its param object as the JSON-converted request
 * body, and returns an RxJava 1 Observable of the matching response type. Retrofit generates the
 * implementation at runtime, and RxMineAPI obtains it through
 * KJJAPIClient.getInstance().getMineAPI(). Because these Observables are cold, no request is sent
 * until something subscribes to them.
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

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface MineAPI {
    String baseUrl = "tenmaxapi/tenmaxapi/";

    /**
     * 我的页面列表
     * @param param
     * @return
     */
    @POST(baseUrl + "api/focuslist")
    Observable<FocusListInfo> focusList(@Body FocusParam param);

    /**
     * 充值认证金Vip
     * @param param
     * @return
     */
    @POST(baseUrl + "api/compay")
    Observable<OrderInfo> topUpcertificationVip(@Body OrderParam param);
    /**
     * 更新用户的基本信息
     * @param param
     * @return
     */
    @POST(baseUrl + "api/updateUserBaseInfo")
    Observable<UpdateUserBaseInfo> updateUserBaseInfo(@Body UpdateUserBaseInfoParam param);

    /**
     * 认证中心列表
     * @param param
     * @return
     */
    @POST(baseUrl + "api/certificationAmountConf")
    Observable<CertificationAmountConfInfo> certificationAmountConf(@Body CertificationAmountConfParam param);

    /**
     * 上传身份证信息
     * @param param
     * @return
     */
    @POST(baseUrl + "api/addCertificationCardImg")
    Observable<AddCertificationCardImgInfo> addCertificationCardImg(@Body AddCertificationCardImgParam param);

    /**
     * 上传认证信息
     * @param param
     * @return
     */
    @POST(baseUrl + "api/addCertificationPeopleViode")
    Observable<AddCertificationPeopleViodeInfo> addCertificationPeopleViode(@Body AddCertificationPeopleViodeParam param);

    /**
     * The methods from here down have no Javadoc. Each one still posts exactly one body object and
     * emits one decoded response per subscription.
     */
    @POST(baseUrl + "api/blacklist")
    Observable<BlackListInfo> blackList(@Body BlackListParam param);

    /**
     * This method uses the login module's ResetPwdParam and ResetPwdInfo rather than types from
     * this package, so editing those classes changes this request's body and parsed result as
     * well.
     */
    @POST(baseUrl + "api/resetPwd")
    Observable<ResetPwdInfo> resetPassword(@Body ResetPwdParam param);

    @POST(baseUrl + "api/logout")
    Observable<LogoutInfo> logOut(@Body LogoutParam param);

    @POST(baseUrl + "api/feedback")
    Observable<FeedbackInfo> feedBack(@Body FeedBackParam param);

    /**
     * The method names drop the "list" that appears in their paths: addBlack posts to
     * api/addBlacklist and removeBlack to api/removeBlacklist. Search by path when matching calls
     * to server endpoints.
     */
    @POST(baseUrl + "api/addBlacklist")
    Observable<AddBlackInfo> addBlack(@Body AddBlackParam param);

    @POST(baseUrl + "api/removeBlacklist")
    Observable<RemoveBlackInfo> removeBlack(@Body RemoveBlackParam param);

    @POST(baseUrl + "api/noteName")
    Observable<NoteNameInfo> noteName(@Body NoteNameParam param);

    @POST(baseUrl + "api/refund")
    Observable<RefundInfo> refund(@Body RefundParam param);

}
