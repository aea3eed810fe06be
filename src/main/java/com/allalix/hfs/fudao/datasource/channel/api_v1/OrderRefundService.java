/*
 * Declares the refund calls: detail, update, a paged list filtered by orderId, and confirmation.
 * The detail and list calls return the whole Retrofit Response, so callers can read the HTTP
 * status and headers. Update and confirm return only the HfsResult body.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.AfterSaleDetailData;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ConfirmRefund;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.OrderRecordList;
import com.allalix.network.ApiEndpoint;

import io.reactivex.Flowable;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

@ApiEndpoint(baseUrl = "https://api.learning.example/v1/order-refunds/")
public interface OrderRefundService {

    /**
     * Because the result is wrapped in Response, a non-2xx reply arrives as a value on the
     * Flowable rather than as an error.
     */
    @GET("{id}")
    Flowable<Response<HfsResult<AfterSaleDetailData>>> getRefundDetail(@Path("id") String id);

    @PUT("{id}")
    Flowable<HfsResult<Object>> updateRefund(@Path("id") String id);

    @GET("list")
    Flowable<Response<HfsResult<OrderRecordList>>> getOrderRefundList(
            @Query("orderId") String orderId,
            @Query("start") int start,
            @Query("limit") int limit
    );

    /**
     * The path ./ resolves to this service's base URL, so confirmation posts the ConfirmRefund
     * body to the collection root.
     */
    @POST("./")
    Flowable<HfsResult<Object>> confirmRefund(@Body ConfirmRefund data);
}
