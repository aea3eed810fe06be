/*
 * Declares one paged GET that returns LeaveRecordsData. start and limit are primitive ints, so
 * both query parameters are always sent.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LeaveRecordsData;
import com.allalix.network.ApiEndpoint;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Query;

@ApiEndpoint(baseUrl = "https://api.learning.example/v1/leave-records/")
public interface LeaveRecordsService {

    @GET("list")
    Flowable<HfsResult<LeaveRecordsData>> getLeaveRecords(
            @Query("start") int start,
            @Query("limit") int limit
    );
}
