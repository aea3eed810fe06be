/*
 * Retrofit declarations that page through the user's coupons. Both calls return a Flowable of
 * HfsResult and send every primitive argument as a query value.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CouponsList;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PaymentCouponsList;
import com.allalix.network.ApiEndpoint;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The user's coupons, by status, and those usable for a payment.
 */
@ApiEndpoint(baseUrl = "https://api.learning.example/v1/coupons/")
public interface CouponsService {

    /**
     * "./" resolves to the base URL itself, so this lists the collection root, filtered by status.
     */
    @GET("./")
    Flowable<HfsResult<CouponsList>> getCoupons(@Query("status") int status,
                                                @Query("start") int start,
                                                @Query("limit") int limit);

    /**
     * Unlike getCoupons, this call names the user explicitly with userId and has no status filter.
     */
    @GET("payment")
    Flowable<HfsResult<PaymentCouponsList>> getPaymentCoupons(@Query("start") int start,
                                                              @Query("limit") int limit,
                                                              @Query("userId") long userId);
}
