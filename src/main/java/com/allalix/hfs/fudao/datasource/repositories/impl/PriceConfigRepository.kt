/*
 * Adapts PriceConfigService calls to the PriceConfigDataSource interface, and both methods end in
 * processResult. The discount plan path builds the HfsResult by hand from the raw HTTP response
 * and stamps the server time onto the container first. The original price list goes from the
 * service straight into processResult.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.hfs.fudao.datasource.channel.api_v1.PriceConfigService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.DiscountPlanContainer
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.OriginalPriceConfig
import com.allalix.hfs.fudao.datasource.processResult
import com.allalix.hfs.fudao.datasource.repositories.PriceConfigDataSource
import io.reactivex.Flowable

internal class PriceConfigRepository(private val priceConfigService: PriceConfigService) : PriceConfigDataSource {
    override fun getDiscountPlan(planId: String): Flowable<HfsResult<DiscountPlanContainer>> {
        return priceConfigService
                .getDiscountPlan(planId)
                .map { response ->
                    if (response.isSuccessful) {
                        // server time is taken from the "timestamp" response header
                        response.body()?.data?.let {
                            // A missing header gives 0. A header that is not a number makes toLong
                            // throw inside map, which RxJava emits as an error on the stream. This
                            // step only runs for a successful response whose body data is not
                            // null.
                            it.serviceMills = response.headers().get("timestamp")?.toLong() ?: 0
                        }
                    }
                    val result = response.body()
                    // With no body, as on many error responses, the result becomes code -1 with an
                    // empty message and null data.
                    val code = result?.code ?: -1
                    val msg = result?.msg ?: ""
                    val container = result?.data
                    HfsResult<DiscountPlanContainer>(code, msg, container)

                }.processResult { }
    }

    override fun getOriginalPriceConfigs(): Flowable<HfsResult<List<OriginalPriceConfig>>> {
        return priceConfigService
                .getOriginalPrices()
                .processResult { }
    }
}
