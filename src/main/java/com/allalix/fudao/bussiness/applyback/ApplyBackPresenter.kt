/*
 * Submits a refund request through OrderDataSource while a progress indicator shows. Error or
 * failure shows a toast, success shows a toast and then the result dialog.
 */
package com.allalix.fudao.bussiness.applyback

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.ApplyRefund
import com.allalix.hfs.fudao.datasource.repositories.OrderDataSource

/**
 * 申请退款
 */


class ApplyBackPresenter(private val dataSource: OrderDataSource, override val view: ApplyBackContract.View): ApplyBackContract.Presenter {


    override fun submitRefund(id: String, refund: ApplyRefund) {
        view.showProgress()
        val submit = dataSource.applyRefund(id, refund)
        submit.uiSubscribeBy(
                onError = { view.toast("申请失败") },
                onFinally = { view.dismissProgress() },
                onFail = {
                    view.toast(it.msg)
                }
        ) {
            view.toast("申请成功")
            view.showResultDialog()
        }
    }
}
