/*
 * Declares a coupon read in which the caller supplies page size and page index itself, instead of
 * receiving a Pagination object.
 */
package com.allalix.hfs.fudao.datasource.repositories;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PaymentCouponsList;

import io.reactivex.Flowable;

public interface CouponsDataSource {

    Flowable<HfsResult<PaymentCouponsList>> loadCoupons(int pageSize, int pageIndex, long userId);
}
