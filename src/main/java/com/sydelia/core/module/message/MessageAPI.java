/*
 * Retrofit interface for two message endpoints; each method POSTs its parameter object as the
 * request body and returns an RxJava Observable, which sends nothing until it is subscribed.
 */
package com.sydelia.core.module.message;

import com.sydelia.core.module.message.request.GetUserIMBasceInfoParam;
import com.sydelia.core.module.message.request.NotifyMessageParam;
import com.sydelia.core.module.message.response.GetUserIMBasceInfoInfo;
import com.sydelia.core.module.message.response.InfomationlistInfo;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 *  消息Api
 */
public interface MessageAPI {

    /**
     * A relative prefix with no leading slash, so Retrofit resolves each path under the client's
     * base URL.
     */
    String baseUrl  = "tenmaxapi/tenmaxapi/";



    @POST(baseUrl + "api/infomationlist")
    Observable<InfomationlistInfo> notifyMessage(@Body NotifyMessageParam param);

    @POST(baseUrl + "api/getUserIMBasceInfo")
    Observable<GetUserIMBasceInfoInfo> getUserIMBasceInfo(@Body GetUserIMBasceInfoParam param);


}
