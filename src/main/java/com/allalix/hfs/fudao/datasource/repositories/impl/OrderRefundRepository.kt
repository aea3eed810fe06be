/*
 * Reads and changes an order's after-sale refunds through two services. OrderRefundService handles
 * the list, detail, confirmation and cancellation, and OrderService gives the refund period. The
 * list and detail calls return raw HTTP responses, so their bodies are copied into an HfsResult by
 * hand before processResult; a missing body gives code -1 and an empty message. Confirm and cancel
 * turn null data into a plain Any.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.base.Pagination
import com.allalix.hfs.fudao.datasource.channel.api_v1.OrderRefundService
import com.allalix.hfs.fudao.datasource.channel.api_v1.OrderService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.AfterSaleDetailData
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ConfirmRefund
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.OrderRecord
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.RefundPeriod
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.processResult
import com.allalix.hfs.fudao.datasource.repositories.OrderRefundDataSource
import io.reactivex.Flowable
import org.kodein.di.direct
import org.kodein.di.generic.instance

class OrderRefundRepository(
        private val orderRefundService: OrderRefundService = DataSourceKodeinHolder.module.direct.instance(),
        private val orderService: OrderService = DataSourceKodeinHolder.module.direct.instance()
) : OrderRefundDataSource {

    /**
     * The after-sale applications of an order, 20 a page, each stamped with the server time of the
     * reply's "timestamp" header, which the list compares the review deadline with.
     */
    override fun loadRefundRecords(orderId: String): Pagination<OrderRecord> {
        return object : Pagination<OrderRecord>(20) {
            override fun loadPage(start: Int, limit: Int): Flowable<List<OrderRecord>> {
                return orderRefundService.getOrderRefundList(orderId, start, limit)
                        .map { response ->
                            val body = response.body()
                            // Stamps are set only on a successful HTTP status. The header is read
                            // once per page, and the same time goes on every record in the list.
                            if (response.isSuccessful) {
                                // A missing header gives 0. A header that is not a number makes
                                // toLong throw inside map, which ends the page stream with an
                                // error.
                                val time = response.headers().get("timestamp")?.toLong() ?: 0L
                                body?.data?.list?.forEach { it.serviceMills = time }
                            }
                            // Example: a reply with no body becomes HfsResult(-1, "", null), so
                            // processResult gets a code of -1 instead of a null body.
                            HfsResult(body?.code ?: -1, body?.msg ?: "", body?.data)
                        }
                        .processResult()
                        .map {
                            // The total comes from each reply, 0 when data is missing, and the
                            // page is then an empty list.
                            updateTotal(it.data?.total ?: 0)
                            it.data?.list ?: emptyList()
                        }
            }
        }
    }

    /**
     * The body is read three times from the same response. A missing body gives -1, an empty
     * message and null data, the same as in the list.
     */
    override fun loadAfterSaleDetailData(refundId: String): Flowable<HfsResult<AfterSaleDetailData>> =
            orderRefundService.getRefundDetail(refundId)
                    .map { HfsResult(it.body()?.code ?: -1, it.body()?.msg ?: "", it.body()?.data) }
                    .processResult()

    override fun loadRefundPeriod(refundId: String): Flowable<HfsResult<RefundPeriod>> =
            orderService.getRefundPeriod(refundId).processResult()

    override fun confirmRefund(confirmRefund: ConfirmRefund): Flowable<HfsResult<Any>> =
            orderRefundService.confirmRefund(confirmRefund).processResult(false) { it.data = it.data ?: Any() }

    /**
     * Cancelling calls updateRefund with only the refund id, then fills null data with an Any.
     */
    override fun cancelRefund(refundId: String): Flowable<HfsResult<Any>> =
            orderRefundService.updateRefund(refundId).processResult(false) { it.data = it.data ?: Any() }
}
