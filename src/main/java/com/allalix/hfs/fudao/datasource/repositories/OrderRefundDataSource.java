/*
 * Declares refund calls: a paged OrderRecord list for an order, reads of after-sale detail and
 * refund period by refund id, and confirm and cancel actions that answer through HfsResult
 * Flowables.
 */
package com.allalix.hfs.fudao.datasource.repositories;

import com.allalix.base.Pagination;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.AfterSaleDetailData;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ConfirmRefund;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.OrderRecord;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.RefundPeriod;

import io.reactivex.Flowable;

public interface OrderRefundDataSource {

    Pagination<OrderRecord> loadRefundRecords(String orderId);

    Flowable<HfsResult<AfterSaleDetailData>> loadAfterSaleDetailData(String refundId);

    Flowable<HfsResult<RefundPeriod>> loadRefundPeriod(String refundId);

    /**
     * Confirm takes a whole ConfirmRefund entity while cancel takes only the refund id, and both
     * answer with an HfsResult of Object.
     */
    Flowable<HfsResult<Object>> confirmRefund(ConfirmRefund confirmRefund);

    Flowable<HfsResult<Object>> cancelRefund(String refundId);
}
