/*
 * Fetches one order's detail by id, wrapped in a Retrofit Response.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v2;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.OrderDetail;
import com.allalix.network.ApiEndpoint;

import io.reactivex.Flowable;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;

@ApiEndpoint(baseUrl = "https://api.example/v2/orders/")
public interface OrderV2Service {

    /**
     * The Response wrapper exposes the HTTP status and headers, so a non-2xx reply arrives as an
     * item rather than an error.
     */
    @GET("{id}")
    Flowable<Response<HfsResult<OrderDetail>>> getOrderDetail(@Path("id") String orderId);
}
