/*
 * Declares the account operations a caller reaches without knowing the source behind them: credit,
 * transaction and period records, point and deposit balances, payment creation and submission,
 * order cancelling, and the lesson and teaching packages on sale. Most calls return an RxJava
 * Flowable of an HfsResult, so the payload arrives asynchronously inside that envelope. The three
 * transaction lists come back as Pagination objects instead. The two balances come wrapped in
 * CachedDataSource.
 */
package com.allalix.hfs.fudao.datasource.repositories;

import com.allalix.base.Pagination;
import com.allalix.hfs.fudao.datasource.DeviceType;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CommonList;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CreditRecordTotal;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.FeeGoods;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GoodsInfo;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PackageDetail;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PaymentBrief;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PaymentData;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PeriodPackage;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PeriodPackageData;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PeriodRecordDetail;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PeriodRecordsData;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TeachingPackage;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TransactionRecord;
import com.allalix.hfs.fudao.datasource.cache.CachedDataSource;

import io.reactivex.Flowable;
import java.util.List;

public interface AccountDataSource {

    /**
     * Year, month and page are boxed Integers, so a caller may pass null for any of them; what
     * null selects is up to the implementation.
     */
    Flowable<HfsResult<CreditRecordTotal>> loadCreditRecordTotal(Integer year, Integer month, Integer page);

    /**
     * Returns a Pagination rather than a Flowable, so the list is read through that object and not
     * as a single asynchronous emission.
     */
    Pagination<TransactionRecord> loadPendingTransactions();

    Pagination<TransactionRecord> loadSettledTransactions();

    /**
     * The payment time comes in as the string gmtPayment, not as a number or date type; the fee
     * and pay type are plain ints.
     */
    Flowable<HfsResult<Object>> submitPaymentResult(String tradeNo,
                                             String gmtPayment,
                                             int totalFee,
                                             int payType);

    Flowable<HfsResult<Object>> cancelOrder(String orderId);

    Pagination<TransactionRecord> loadTransactionRecords();

    /**
     * Takes no argument and returns nothing, so the call itself cannot show a caller whether the
     * refresh finished or failed.
     */
    void refreshAccount();

    /**
     * Unlike the other reads, the two balances come as CachedDataSource wrappers around an
     * HfsResult of Long.
     */
    CachedDataSource<HfsResult<Long>> loadPointBalance();

    CachedDataSource<HfsResult<Long>> loadDepositBalance();

    Flowable<HfsResult<PeriodRecordsData>> loadPeriodRecords();

    /**
     * Takes the user id explicitly, while loadPeriodRecords takes no argument.
     */
    Flowable<HfsResult<Integer>> countUnpaidPeriods(String userId);

    Flowable<HfsResult<PeriodRecordDetail>> loadPeriodRecordDetail(String periodId, int payType);

    /**
     * This is the widest payment call. couponId is a boxed Integer and may be null, total is a
     * long, and the goods come as GoodsInfo next to nickname, plan id and two free extra strings.
     */
    Flowable<HfsResult<PaymentData>> createPayment(GoodsInfo goodsInfo,
                                            long total,
                                            int payType,
                                            DeviceType deviceType,
                                            Integer couponId,
                                            String nickName,
                                            String planId,
                                            String extra1,
                                            String extra2);

    /**
     * A narrower form that takes only the goods, vendor and device type. Compare createFeePayment,
     * which takes FeeGoods and adds a slot count and a student id.
     */
    Flowable<HfsResult<PaymentData>> createGoodsPayment(GoodsInfo goodsInfo, int vendor, DeviceType deviceType);

    Flowable<HfsResult<PaymentData>> createFeePayment(FeeGoods goodsInfo, int vendor,
                                               DeviceType deviceType, int slotCount,
                                               String studentId);

    /**
     * Emits FeeGoods, the same type that createFeePayment takes as its first argument.
     */
    Flowable<HfsResult<FeeGoods>> loadFeeGoods();

    /** The lesson packages on sale, each with the goods numbers it is bought and exchanged under. */
    Flowable<HfsResult<PeriodPackageData>> getPeriodPackages();

    /** A teaching package of a plan on sale, with its units, presents, services and feedback (the plan detail page). */
    Flowable<HfsResult<PackageDetail>> getPackageDetail(String packagePlanId, String teachingPackageId);

    Flowable<HfsResult<PaymentBrief>> loadPaymentBrief();

    /** The packages on sale, of [period] lesson-hour levels. */
    Flowable<HfsResult<List<PeriodPackage>>> getPeriodPackageList(int period);

    /**
     * Subjects come back as bare Integers, and getTeachingPackageListBought takes its subject as
     * an int.
     */
    Flowable<HfsResult<List<Integer>>> getTeachingPackageSubjects();

    /** The units of the bought teaching package of [subject], of the given progress (null: all). */
    Flowable<HfsResult<CommonList<TeachingPackage>>> getTeachingPackageListBought(int subject, Integer period);
}
