/*
 * Retrofit interface for the dynamic-post and comment endpoints. Each method POSTs its parameter
 * object as the body to a path under baseUrl and returns an RxJava Observable of its own response
 * type. Because these Observables are cold, no request is sent until something subscribes;
 * RxParkAPI has one subscribing wrapper for each of the nine methods. The two list endpoints share
 * ParkingLotDynamiclistInfo as their response type.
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

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ParkAPI {

    /**
     * This is the same relative prefix as MessageAPI, but each interface holds its own constant,
     * so changing one leaves the other unchanged.
     */
    String baseUrl  = "tenmaxapi/tenmaxapi/";

    @POST(baseUrl + "api/createDynamic")
    Observable<CreateDynamicInfo> createDynamic(@Body CreateDynamicParam param);

    @POST(baseUrl + "api/createComments")
    Observable<CreateCommentsInfo> createComments(@Body CreateCommentsParam param);

    @POST(baseUrl + "api/commentsList")
    Observable<CommentListInfo> commentsList(@Body CommentsListParam param);

    /**
     * Returns ParkingLotDynamiclistInfo, the same type as parkingLotDynamiclist, so a subscriber
     * typed for one list can also be passed for the other.
     */
    @POST(baseUrl + "api/peopleDynamiclist")
    Observable<ParkingLotDynamiclistInfo> peopleDynamiclist(@Body PeopleDynamicListParam param);

    @POST(baseUrl + "api/delDynamic")
    Observable<DelDynamicInfo> delDynamic(@Body DelDynamicParam param);

    @POST(baseUrl + "api/parkingLotDynamiclist")
    Observable<ParkingLotDynamiclistInfo> parkingLotDynamiclist(@Body ParkingLotDynamicParam param);

    @POST(baseUrl + "api/likeDynamic")
    Observable<LikeDynamicInfo> likeDynamic(@Body LikeDynamicParam param);

    /**
     * The undo counterpart of likeDynamic, with its own endpoint, parameter type and response
     * type.
     */
    @POST(baseUrl + "api/removeLikeDynamic")
    Observable<RemoveLikeDynamicInfo> removeLikeDynamic(@Body RemoveLikeDynamicParam param);

    @POST(baseUrl + "api/tellOn")
    Observable<TellOnInfo> tellOn(@Body TellOnParam param);




}
