/*
 * Declares two GET calls against the payments base URL: an assets brief and a paged list of period
 * records.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v2;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PaymentBrief;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PeriodRecordsData;
import com.allalix.network.ApiEndpoint;

import io.reactivex.Flowable;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 支付相关请求
 */
@ApiEndpoint(baseUrl = "https://api.example/v2/payments/")
public interface PaymentsV2Service {

    /**
     * Without a Response wrapper, a non-2xx reply reaches subscribers as an error instead of an
     * item.
     */
    @GET("assets-brief")
    Flowable<HfsResult<PaymentBrief>> getAssetsBrief();

    /**
     * Here the Response is kept, so callers read the HTTP status themselves; start and limit are
     * sent as given.
     */
    @GET("periods/records")
    Flowable<Response<HfsResult<PeriodRecordsData>>> listPeriodRecords(@Query("start") int start,
                                                                @Query("limit") int limit);

}
