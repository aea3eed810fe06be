package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.hfs.fudao.datasource.applySchedulers
import com.allalix.hfs.fudao.datasource.channel.api_v1.CouponsService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PaymentCouponsList
import com.allalix.hfs.fudao.datasource.di.dataSourceKodein
import com.allalix.hfs.fudao.datasource.repositories.CouponsDataSource
import io.reactivex.Flowable
import org.kodein.di.direct
import org.kodein.di.generic.instance

class NoticeRepository(private val couponsService: CouponsService = dataSourceKodein().direct.instance<CouponsService>()
) : CouponsDataSource {
    /**
     * The page, page size and user id go to the service as given, and the reply is returned as the
     * raw HfsResult after applySchedulers.
     */
    override fun loadCoupons(page: Int, pageSize: Int, userId: Long): Flowable<HfsResult<PaymentCouponsList>> {
        return couponsService.getPaymentCoupons(page, pageSize,
                userId).applySchedulers()
    }
}
