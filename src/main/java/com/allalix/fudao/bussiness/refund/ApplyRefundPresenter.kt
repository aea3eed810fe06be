/*
 * Sends the family's refund confirmation through OrderRefundDataSource and reports back to the
 * view. It shows progress while the request runs, a message on error or on a failed response, and
 * calls confirmRefundResult on success.
 */
package com.allalix.fudao.bussiness.refund

import com.allalix.fudaoutil.extensions.getMessageForUser
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ConfirmRefund
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.OrderRefundDataSource
import org.kodein.di.direct
import org.kodein.di.generic.instance

class ApplyRefundPresenter(
        override val view: ApplyRefundContract.View,
        private val orderRefundDataSource: OrderRefundDataSource = DataSourceKodeinHolder.module.direct.instance()
) : ApplyRefundContract.Presenter {

    override fun confirmRefund(confirmRefund: ConfirmRefund) {
        view.showProgress()
        // onError gets a thrown error, onFail a response whose msg is shown, and onFinally removes
        // the progress on every path.
        orderRefundDataSource.confirmRefund(confirmRefund).uiSubscribeBy(onError = {
            view.toast(it.getMessageForUser())
        }, onFinally = {
            view.dismissProgress()
        }, onFail = {
            view.toast(it.msg)
        }, onNext = {
            view.confirmRefundResult()
        })
    }
}
