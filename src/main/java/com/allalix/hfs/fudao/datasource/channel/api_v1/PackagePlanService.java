/*
 * Declares one GET for a package plan's detail, keyed by id in the path and by packageId in the
 * query.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PackagePlanDetail;
import com.allalix.network.ApiEndpoint;

import io.reactivex.Flowable;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

@ApiEndpoint(baseUrl = "https://api.learning.example/v1/package-plans/")
public interface PackagePlanService {

    /**
     * Sends the env header with the value v3 and returns the whole Response, so a non-2xx reply
     * reaches the caller as a value instead of an error.
     */
    @GET("{id}")
    @Headers({
            "env:v3"
    })
    Flowable<Response<HfsResult<PackagePlanDetail>>> getPackagePlanDetail(
            @Path("id") String id,
            @Query("packageId") String packageId
    );

}
