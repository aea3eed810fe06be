/*
 * Declares two price lookups as RxJava Flowables of HfsResult: an argument-free list of
 * OriginalPriceConfig, and a DiscountPlanContainer chosen by an entry key string.
 */
package com.allalix.hfs.fudao.datasource.repositories;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.DiscountPlanContainer;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.OriginalPriceConfig;

import io.reactivex.Flowable;

import java.util.List;

public interface PriceConfigDataSource {

    Flowable<HfsResult<List<OriginalPriceConfig>>> getOriginalPriceConfigs();

    Flowable<HfsResult<DiscountPlanContainer>> getDiscountPlan(String entryKey);
}
