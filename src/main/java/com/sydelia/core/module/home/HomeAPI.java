/*
 * Retrofit interface that declares the home-screen HTTP calls as RxJava Observables, which send
 * their request only when subscribed. Most calls POST one request object as the body to a relative
 * path, which resolves against the base URL of whatever Retrofit instance builds this interface.
 * The geocoder call uses an absolute URL instead, and its three query values are marked encoded =
 * true, so Retrofit sends them as given and callers must pre-encode them. getKeyWord takes its
 * whole URL at call time.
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

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Each method maps to exactly one endpoint; the response type is what Retrofit decodes the body
 * into.
 */
public interface HomeAPI {

    /**
     * No leading slash, so paths built on this prefix resolve relative to the client's base URL
     * rather than from the host root.
     */
    String baseUrl = "tenmaxapi/tenmaxapi/";

    /**
     * getHome and searchUser post to the same api/index path; only the body type and the declared
     * response type tell the two apart.
     */
    @POST(baseUrl + "api/index")
    Observable<HomeAndNearInfo> getHome(@Body HomeCarSeeParam param);

    /**
     * SearchUserInfo extends HomeAndNearInfo, so this reply decodes into the same field set as
     * getHome.
     */
    @POST(baseUrl + "api/index")
    Observable<SearchUserInfo> searchUser(@Body SearchUserParam param);

    /**
     * Takes the same HomeCarSeeParam as getHome and returns the same HomeAndNearInfo, but posts to
     * nearIndex instead.
     */
    @POST(baseUrl + "api/nearIndex")
    Observable<HomeAndNearInfo> getHomeNearPerson(@Body HomeCarSeeParam param);

    //是否有首页图片
    @POST(baseUrl + "api/mainImg")
    Observable<MainImgInfo> isHasHomePicture(@Body HasHomePictureParam param);

    //首页上传图片
    @POST(baseUrl + "api/uploadMainImg")
    Observable<UploadMainImgInfo> uploadMainImage(@Body UploadMainImageParam param);

    //他人中心
    @POST(baseUrl + "api/otherPeopleInfo")
    Observable<OtherPeopleInfo> otherPeopleInfo(@Body OtherPeopleParam param);

    //关注
    @POST(baseUrl + "api/addfocus")
    Observable<AddFocusInfo> addFocus(@Body AddFocusParam param);

    //移除关注
    @POST(baseUrl + "api/removefocus")
    Observable<RemoveFocusInfo> removeFocus(@Body RemoveFocusParam param);


    //逆地址解析
    @GET("http://api.map.baidu.com/geocoder")
    Observable<LocationInfo> getLocationInfo(@Query(value = "location", encoded = true) String latlngStr, @Query(value = "output", encoded = true) String output, @Query(value = "key", encoded = true) String key);

    //获取关键词
    @GET
    Observable<String> getKeyWord(@Url String url);
}
