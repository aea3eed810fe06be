/*
 * Loads one status's coupons page by page, ten at a time, through CouponsService. Each loaded page
 * is mapped so every entity passes through the CouponEntityHelper generators before the list is
 * handed on. loadFirstPage just delegates to refresh.
 */
package com.allalix.fudao.tuition.coupon

import com.allalix.base.Pagination
import com.allalix.hfs.fudao.datasource.channel.api_v1.CouponsService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CouponsEntity
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.processResult
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import org.kodein.di.direct
import org.kodein.di.generic.instance

class CouponsPresenter(
    override val view: CouponsContract.View,
    private val status: Int,
    // resolved from the data source's Kodein when not passed in
    private val couponsService: CouponsService = DataSourceKodeinHolder.module.direct.instance()
) : CouponsContract.Presenter {

    override var isLoading: Boolean = false

    /**
     * Built from the constructor's status, so one presenter only ever pages through a single
     * coupon status.
     */
    override var dataPagination: Pagination<CouponsEntity> = createPageList(status)

    override val compositeDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * Lazy, so view.context() is first read when the first page's entities are mapped, not at
     * construction.
     */
    private val helper: CouponEntityHelper by lazy {
        CouponEntityHelper(view.context(), status)
    }

    private fun createPageList(status: Int): Pagination<CouponsEntity> {
        return object : Pagination<CouponsEntity>(10) {
            override fun loadPage(page: Int, pageSize: Int): Flowable<List<CouponsEntity>> {
                return couponsService.getCoupons(status, page, pageSize).processResult().map { hfsResult ->
                    val listData = hfsResult.data
                    // Missing data or a missing list yields an empty page rather than an error.
                    val list = listData?.list ?: listOf<CouponsEntity>()
                    list.forEach { updateHelpers(it) }
                    list
                }
            }
        }
    }

    override fun loadFirstPage() = refresh()

    /**
     * Runs the four generators in this order on each entity. Their return values are ignored, and
     * the list emitted contains the same entity objects.
     */
    private fun updateHelpers(entity: CouponsEntity) {
        helper.generateCouponName(entity)
        helper.generateCouponDec(entity)
        helper.generateCouponLimit(entity)
        helper.generateCouponTime(entity)
    }

}
