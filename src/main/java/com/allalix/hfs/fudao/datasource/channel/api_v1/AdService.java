/*
 * Retrofit declarations that post ad exposure logs and user logs. Each call sends a whole list as
 * one request body and returns a Flowable of the server's wrapped result.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.MsgRespond;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.AdsLog;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.UserLog;
import com.allalix.network.ApiEndpoint;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Ad exposure statistics and the device log sent at start.
 */
@ApiEndpoint(baseUrl = "https://api.example/v1/ads/")
public interface AdService {

    /**
     * The answer carries a MsgRespond inside the result. An empty list is still sent as one
     * request.
     */
    @POST("logs")
    Flowable<HfsResult<MsgRespond>> postAdLogs(@Body List<AdsLog> logs);

    @POST("user-logs")
    Flowable<HfsResult<Object>> postUserLogs(@Body List<UserLog> logs);
}
