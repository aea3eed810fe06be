/*
 * Declares the account calls (login, sign-up, password reset, phone change, account cancellation
 * and a few status reads) as a Retrofit interface that returns RxJava Flowables of HfsResult. Each
 * method only describes a request, and the request is sent when the returned Flowable is
 * subscribed.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.BindStat;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ChargeInfo;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LoginData;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.CancelAccountReq;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ChangeTeacherPhoneParam;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.LoginParam;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.RegisterParam;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.ResetPasswordParam;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.VCodeParam;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.VideoCloseWindowReq;
import com.allalix.network.ApiEndpoint;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;

@ApiEndpoint(baseUrl = "https://backend.example/v1/users/")
public interface UsersService {

    @POST("retrieving-password")
    Flowable<HfsResult<Object>> resetPassword(@Body ResetPasswordParam params);

    @POST("destroy-account/init")
    Flowable<HfsResult<Object>> initCancelAccount(@Body CancelAccountReq params);

    @PUT("new-phone")
    Flowable<HfsResult<Object>> updateNewPhone(@Body ChangeTeacherPhoneParam params);

    @POST("change-phone-vcodes")
    Flowable<HfsResult<Object>> requestChangePhoneVCodes(@Body VCodeParam params);

    /**
     * Adds a fixed header named env with the value v2 to this request only, and
     * requestSignUpVCodes is the only other method in this interface that sends it.
     */
    @Headers("env:v2")
    @POST("sessions")
    Flowable<HfsResult<LoginData>> login(@Body LoginParam params);

    /**
     * The path ./ resolves to the base URL's own path, so registration posts there directly
     * instead of to a sub-path.
     */
    @POST("./")
    Flowable<HfsResult<Object>> register(@Body RegisterParam params);

    @POST("retrieving-vcodes")
    Flowable<HfsResult<Object>> requestRetrievingVCodes(@Body VCodeParam params);

    @Headers("env:v2")
    @POST("sign-up-vcodes")
    Flowable<HfsResult<Object>> requestSignUpVCodes(@Body VCodeParam params);

    @GET("wx-bind-status")
    Flowable<HfsResult<BindStat>> getWxBindStatus();

    @GET("recharge-info")
    Flowable<HfsResult<ChargeInfo>> getRechargeInfo();

    @POST("close-window")
    Flowable<HfsResult<Object>> closeWindow(@Body VideoCloseWindowReq params);

}
