/*
 * Forwards customer-service work order submissions to KeFuService, which defaults to the instance
 * bound in DataSourceKodeinHolder when none is passed in.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.hfs.fudao.datasource.channel.api_v1.KeFuService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.KefuOrder
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.KeFuDataSource
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 *
 * @property submitKefuOrder 客服工单
 *
 */
class KeFuDataSourceImpl(private val keFuService: KeFuService = DataSourceKodeinHolder.module.direct.instance()) : KeFuDataSource {

    /**
     * Passes sig, auth and the order through unchanged with no processResult step, so callers get
     * the service's own return value.
     */
    override fun submitKefuOrder(sig: String, auth: String, orderDetail: KefuOrder) = keFuService.submitKefuOrder(sig,auth,orderDetail)
}
