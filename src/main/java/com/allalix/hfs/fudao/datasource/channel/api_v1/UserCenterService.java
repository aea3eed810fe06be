/*
 * Declares the user-center HTTP calls as a Retrofit interface, where each method pairs one
 * relative path with one verb and the JSON reply is wrapped in HfsResult. Every method returns a
 * cold RxJava Flowable, so no request is sent until something subscribes, and each new
 * subscription sends the request again. GET methods send no body, and only getTodayCreditInfo
 * passes a query value. Every POST and PUT method sends its request object as the serialized body.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CommunicationData;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CreditItem;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CreditTask;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.DeliveryInfoEntity;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ExtendStatInfo;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.FollowInfo;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.UserBasicInfoData;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.AvatarParams;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.BindPhoneParams;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.BindPhoneVCodesParams;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.DeliveryInfo;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.HiParam;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.LearnDurationInfo;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.NotifyParam;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.OnlineStatusData;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.PasswordParams;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.TeacherAuthenticationInfo;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.TeacherBasicInfoParams;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TeachingInfoParams;
import com.allalix.network.ApiEndpoint;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * None of the paths below starts with a slash, so Retrofit resolves each one under the base URL's
 * last path segment instead of replacing that segment.
 */
@ApiEndpoint(baseUrl = "https://backend.example/v1/user-center/")
public interface UserCenterService {

    @GET("tasks")
    Flowable<HfsResult<List<CreditTask>>> getCreditTasks();

    /**
     * The basic-info path is read here and written by submitBasicInfo, so the verb is the only
     * thing that tells the two calls apart.
     */
    @GET("basic-info")
    Flowable<HfsResult<UserBasicInfoData>> getBasicInfo();

    @GET("follower-info")
    Flowable<HfsResult<FollowInfo>> getFollowerInfo();

    /**
     * Because the payload type is Object, the reply data is not bound to any specific class, and
     * callers get only what HfsResult itself exposes.
     */
    @POST("hi")
    Flowable<HfsResult<Object>> sayHi(@Body HiParam params);

    @GET("extend-stat-info")
    Flowable<HfsResult<ExtendStatInfo>> getExtendStatInfo();

    /**
     * This PUT writes the same path that getDeliveryInfo reads with GET, but the request type
     * DeliveryInfo is a different class from the response type DeliveryInfoEntity.
     */
    @PUT("delivery-info")
    Flowable<HfsResult<Object>> updateDeliveryInfo(@Body DeliveryInfo params);

    @PUT("notify")
    Flowable<HfsResult<Object>> updateNotify(@Body NotifyParam params);

    @POST("teaching-info")
    Flowable<HfsResult<Object>> submitTeachingInfo(@Body TeachingInfoParams params);

    @PUT("online-status")
    Flowable<HfsResult<Object>> updateOnlineStatus(@Body OnlineStatusData params);

    @PUT("password")
    Flowable<HfsResult<Object>> updatePassword(@Body PasswordParams params);

    @GET("communication-info")
    Flowable<HfsResult<CommunicationData>> getCommunicationInfo();

    @POST("basic-info")
    Flowable<HfsResult<Object>> submitBasicInfo(@Body TeacherBasicInfoParams params);

    @PUT("avatar")
    Flowable<HfsResult<Object>> updateAvatar(@Body AvatarParams params);

    /**
     * Requesting codes and binding the phone are separate calls, and nothing in this interface
     * forces one to happen before the other.
     */
    @POST("bind-phone-vcodes")
    Flowable<HfsResult<Object>> requestBindPhoneVCodes(@Body BindPhoneVCodesParams params);

    @POST("bind-phone")
    Flowable<HfsResult<Object>> bindPhone(@Body BindPhoneParams params);

    @GET("delivery-info")
    Flowable<HfsResult<DeliveryInfoEntity>> getDeliveryInfo();

    @POST("recognition-info")
    Flowable<HfsResult<Object>> submitRecognitionInfo(@Body TeacherAuthenticationInfo params);

    /**
     * The operation value is added to the URL as a query parameter, and Retrofit leaves the
     * parameter out entirely when the value is null.
     */
    @GET("today-credit-info")
    Flowable<HfsResult<List<CreditItem>>> getTodayCreditInfo(@Query("operation") String operation);

    @POST("learning-info")
    Flowable<HfsResult<Object>> submitLearningInfo(@Body LearnDurationInfo params);
}
