/*
 * Declares order reads and a refund request. Order and after-sale details come as HfsResult
 * Flowables, and orders, after-sale entries and consumptions come as Pagination objects. Record
 * details are filtered by page, days, course, readiness, plan and a consumption entry.
 */
package com.allalix.hfs.fudao.datasource.repositories;

import com.allalix.base.Pagination;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.AfterSaleDetail;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.AfterSaleEntity;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.Order;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.OrderConsume;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.OrderDetail;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.RecordDetailData;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.ApplyRefund;
import com.allalix.hfs.fudao.datasource.repositories.entities.OrderMultipleEntity;

import io.reactivex.Flowable;

import java.util.List;

import kotlin.Pair;

public interface OrderDataSource {

    Flowable<HfsResult<OrderDetail>> loadOrderDetail(String orderNo);

    Flowable<HfsResult<AfterSaleDetail>> loadAfterSaleDetail(String tradeNo);

    /**
     * consume has the OrderConsume type that loadOrderConsume pages, so an entry read there can be
     * passed back here as a filter.
     */
    Flowable<HfsResult<List<RecordDetailData>>> loadRecordDetails(int pageIndex, String days, String courseId, boolean isReady,
                                                           String planId,
                                                           OrderConsume consume);

    /**
     * Pairs the order detail with its OrderMultipleEntity list inside one HfsResult, so both
     * arrive in a single emission.
     */
    Flowable<HfsResult<Pair<OrderDetail, List<OrderMultipleEntity>>>> loadOrderWithMultiples(String orderId);

    Pagination<AfterSaleEntity> loadAfterSaleEntries();

    Pagination<Order> loadOrders();

    Pagination<OrderConsume> loadOrderConsume(String id);

    /**
     * Takes the id and an ApplyRefund request body, and answers with an untyped HfsResult of
     * Object.
     */
    Flowable<HfsResult<Object>> applyRefund(String id, ApplyRefund refund);
}
