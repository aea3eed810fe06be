/*
 * Declares the payment calls: credit, period, study-bean and transaction record lists; contract
 * listing, counting, user info and agreement; the goods list; and payment creation, status lookup
 * and cancellation, plus three more payment-creating POSTs. getCreditRecords takes boxed Integer
 * type, start and limit, so each may be null and is then left out of the query. The nested
 * DefaultImpls class supplies a default page size for the contract list.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ConfirmRequest;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CreditRecordTotal;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GoodListData;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonProtocolList;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PaymentData;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.PaymentParams;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PaymentStatusData;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PeriodRecordDetail;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PeriodRecordsData;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TransactionRecordsData;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.ExchangePayParams;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.PeriodPackagePayParams;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.Upgraded6040PayParams;
import com.allalix.network.ApiEndpoint;

import io.reactivex.Flowable;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

@ApiEndpoint(baseUrl = "https://api.learning.example/v1/payments/")
public interface PaymentsService {

    /**
     * 白条记录
     */
    @GET("credits/records")
    Flowable<HfsResult<CreditRecordTotal>> getCreditRecords(@Query("type") Integer type,
                                                     @Query("start") Integer start,
                                                     @Query("limit") Integer limit);

    /**
     * 课周包购买记录
     */
    @GET("periods/records")
    Flowable<Response<HfsResult<PeriodRecordsData>>> getPeriodRecords(
            @Query("start") int start,
            @Query("limit") int limit
    );

    /**
     * 课周包购买记录详情
     */
    @GET("periods/records/{id}")
    Flowable<HfsResult<PeriodRecordDetail>> getPeriodRecordDetail(
            @Path("id") String id, @Query("style") int style
    );

    /**
     * 学豆交易记录列表
     */
    @GET("study-beans/records")
    Flowable<HfsResult<TransactionRecordsData>> getStudyBeanRecords(
            @Query("start") int start,@Query("limit") int limit
    );


    /**
     * 课程协议列表
     */
    @GET("contracts")
    Flowable<HfsResult<LessonProtocolList>> getLessonProtocolList(
            @Query("start") int start,
            @Query("limit") int limit
    );

    /**
     * 还有多少未签约协议
     */
    @GET("contract/unsigned/count")
    Flowable<HfsResult<Integer>> getUnsignedContractCount();


    /**
     * 协议确认所需的用户信息
     */
    @GET("contract/user-info")
    Flowable<HfsResult<ConfirmRequest>> getContractUserInfo();

    /**
     * 协议确认
     */
    @PATCH("contract/agree")
    Flowable<HfsResult<Object>> agreeContract(@Body ConfirmRequest data);


    /**
     * Takes no parameters and returns GoodListData wrapped in HfsResult.
     */
    @GET("goods-list")
    Flowable<HfsResult<GoodListData>> getGoodsList();


    /**
     * The path ./ resolves to this service's base URL, so a payment is created by posting
     * PaymentParams to the collection root. The status and cancel calls below address a payment
     * through a paymentId path segment.
     */
    @POST("./")
    Flowable<HfsResult<PaymentData>> createPayment(@Body PaymentParams data);

    /**
     * Each subscription sends a fresh GET, so subscribing again re-reads the current status.
     */
    @GET("{paymentId}/status")
    Flowable<HfsResult<PaymentStatusData>> getPaymentStatus(@Path("paymentId") String paymentId);

    /**
     * Cancellation is a DELETE on the payment's own path with no body, and the payload comes back
     * untyped as Object.
     */
    @DELETE("{paymentId}")
    Flowable<HfsResult<Object>> cancelPayment(@Path("paymentId") String paymentId);


    /**
     * Returns PaymentData like createPayment but takes an Upgraded6040PayParams body and posts to
     * the fixed path upgrade6040.
     */
    @POST("upgrade6040")
    Flowable<HfsResult<PaymentData>> createUpgrade6040Payment(@Body Upgraded6040PayParams data);


    /**
     * 交易记录列表
     */
    @GET("transactions/records")
    Flowable<HfsResult<TransactionRecordsData>> getTransactionRecords(
            @Query("start") int start, @Query("limit") int limit
    );


    /**
     * 课周套餐支付
     */
    @POST("package-plan")
    Flowable<HfsResult<PaymentData>> createPackagePlanPayment(@Body PeriodPackagePayParams data);

    /**
     * Posts ExchangePayParams to package-exchange and yields PaymentData, like the other
     * payment-creating calls.
     */
    @POST("package-exchange")
    Flowable<HfsResult<PaymentData>> createPackageExchangePayment(@Body ExchangePayParams data);

    /**
     * Holds a static helper that supplies a default argument value for a method of this interface;
     * it keeps no state.
     */
    final class DefaultImpls {
        /**
         * Refuses a non-null handler with UnsupportedOperationException. Otherwise, when the
         * mask's 2 bit is set, limit is replaced by 20 before delegating. For example, start 40
         * with mask 2 requests start=40&limit=20, while mask 0 keeps the caller's limit. start is
         * passed through unchanged in every case.
         */
        public static Flowable getLessonProtocolList$default(PaymentsService service, int start, int limit, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getLessonProtocolList");
            } else {
                if ((mask & 2) != 0) {
                    limit = 20;
                }
                return service.getLessonProtocolList(start, limit);
            }
        }
    }
}
