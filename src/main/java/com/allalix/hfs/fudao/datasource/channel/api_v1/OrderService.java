/*
 * Declares the order calls: lookup by payment id, paged consumption records, after-sale detail and
 * list, consumption detail views for change, refund, back, arrange and transfer, the refund
 * period, an upgrade detail, the order list and a refund request. Most return the HfsResult body
 * alone. The order list instead returns the whole Response, and it alone sends an env header.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.AfterSaleDetail;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.AfterSaleEntity;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.Order;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.OrderConsume;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.OrderDetail;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PeriodArrange;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PeriodBack;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PeriodChange;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PeriodRefund;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PeriodTransfer;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.RefundPeriod;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.Upgraded;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.ApplyRefund;
import com.allalix.network.ApiEndpoint;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

@ApiEndpoint(baseUrl = "https://api.learning.example/v1/orders/")
public interface OrderService {

    @GET("by-payment-id")
    Flowable<HfsResult<OrderDetail>> getOrderByPaymentId(@Query("paymentId") String paymentId);

    @GET("{id}/consume/list")
    Flowable<HfsResult<List<OrderConsume>>> getOrderConsumes(
            @Path("id") String id,
            @Query("start") int start,
            @Query("limit") int limit
    );

    @GET("after-sale-detail/{id}")
    Flowable<HfsResult<AfterSaleDetail>> getAfterSaleDetail(@Path("id") String id);

    @GET("consume/{id}/detail/change")
    Flowable<HfsResult<PeriodChange>> getPeriodChangeDetail(@Path("id") String id);

    @GET("consume/{id}/detail/refund")
    Flowable<HfsResult<PeriodRefund>> getPeriodRefundDetail(@Path("id") String id);

    @GET("{id}/refund-period")
    Flowable<HfsResult<RefundPeriod>> getRefundPeriod(@Path("id") String id);

    @GET("consume/{id}/detail/back")
    Flowable<HfsResult<PeriodBack>> getPeriodBackDetail(@Path("id") String id);

    /**
     * The path is fixed and takes no id, unlike the other consume detail calls.
     */
    @GET("consume/detail/upgraded6040")
    Flowable<HfsResult<Upgraded>> getUpgraded6040Detail();

    /**
     * Retrofit binds path values by name, not by position. So the first argument, id, fills {id}
     * and the second fills {orderId}, even though {orderId} comes first in the URL. Swapping the
     * arguments at a call site would swap the two segments.
     */
    @GET("{orderId}/consume/{id}/detail/arrange")
    Flowable<HfsResult<PeriodArrange>> getPeriodArrangeDetail(
            @Path("id") String id, @Path("orderId") String orderId
    );

    /**
     * Path values bind by name here too. isAllOrder is a primitive boolean and goes out as
     * isAllOrder=true or isAllOrder=false.
     */
    @GET("{orderId}/consume/{id}/detail/transfer")
    Flowable<HfsResult<PeriodTransfer>> getPeriodTransferDetail(
            @Path("id") String id,
            @Path("orderId") String orderId,
            @Query("isAllOrder") boolean isAllOrder
    );


    /**
     * Sends the env header with the value v3 and returns the whole Response. A caller can
     * therefore check the status and headers before unwrapping the HfsResult, and a non-2xx reply
     * does not error the stream.
     */
    @GET("list")
    @Headers({
            "env:v3"
    })
    Flowable<Response<HfsResult<List<Order>>>> getOrders(
            @Query("start") int start,
            @Query("limit") int limit
    );


    @GET("after-sale-list")
    Flowable<HfsResult<List<AfterSaleEntity>>> getAfterSaleList(
            @Query("start") int start,
            @Query("limit") int limit
    );

    /**
     * Posts the ApplyRefund body to the order's refund path; the order id travels only in the URL.
     */
    @POST("{id}/refund")
    Flowable<HfsResult<Object>> applyRefund(@Path("id") String id, @Body ApplyRefund refund);
}
