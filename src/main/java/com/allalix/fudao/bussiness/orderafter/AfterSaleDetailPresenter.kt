/*
 * Drives the after-sale detail screen by calling OrderRefundDataSource and routing each outcome of
 * the returned observable to the view. Errors become a toast via getMessageForUser, a failed
 * result toasts its msg, and the progress indicator is dismissed in onFinally. A successful
 * cancellation also posts RefundCanceledEvent on EventBus so other subscribers can react.
 */
package com.allalix.fudao.bussiness.orderafter

import com.allalix.fudaoutil.extensions.getMessageForUser
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.event.RefundCanceledEvent
import com.allalix.hfs.fudao.datasource.repositories.OrderRefundDataSource
import org.kodein.di.direct
import org.kodein.di.generic.instance

class AfterSaleDetailPresenter(
        override val view: AfterSaleDetailContract.View,
        private val orderRefundDataSource: OrderRefundDataSource = DataSourceKodeinHolder.getModule().direct.instance()
) : AfterSaleDetailContract.Presenter {

    override fun getAfterSaleDetail(recordId: String) {
        val observable = orderRefundDataSource.loadAfterSaleDetailData(recordId)
        observable.uiSubscribeBy(onError = {
            view.toast(it.getMessageForUser())
        }, onFinally = {
            view.dismissProgress()
        }, onFail = {
            view.toast(it.msg)
        }, onNext = {
            view.showDetail(it)
        })
    }

    override fun cancelRefund(refundId: String) {
        view.showProgress()
        val observable = orderRefundDataSource.cancelRefund(refundId)
        observable.uiSubscribeBy(onError = {
            view.toast(it.getMessageForUser())
        }, onFinally = {
            view.dismissProgress()
        }, onFail = {
            view.toast(it.msg)
        }, onNext = {
            view.showRefundResult("取消退费成功")
            EventBus.post(RefundCanceledEvent())
        })
    }

}
