/*
 * Declares one GET call, sent with a fixed header, whose reply arrives as a Retrofit Response.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v2;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PackagePlanResult;
import com.allalix.network.ApiEndpoint;

import io.reactivex.Flowable;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Headers;

/**
 * 获取课程包列表
 */
@ApiEndpoint(baseUrl = "https://api.example/v2/package-plans/")
public interface PackagePlanV2Service {

    @GET("list")
    @Headers("env:v3")
    Flowable<Response<HfsResult<PackagePlanResult>>> listPackagePlans();
}
