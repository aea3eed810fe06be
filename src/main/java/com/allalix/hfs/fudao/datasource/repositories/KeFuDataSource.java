/*
 * Declares one call that submits a KefuOrder with a phone and a name, and answers with a
 * KeFuResult rather than an HfsResult.
 */
package com.allalix.hfs.fudao.datasource.repositories;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.KeFuResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.KefuOrder;

import io.reactivex.Flowable;

public interface KeFuDataSource {

    Flowable<KeFuResult> submitKefuOrder(String phone, String name, KefuOrder kefuOrder);
}
