/*
 * Defines the contract between a presenter that loads one after-sale record's detail and cancels a
 * refund by id, and a view that shows the detail (possibly null) or a result message.
 */
package com.allalix.fudao.bussiness.orderafter

import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.AfterSaleDetailData

interface AfterSaleDetailContract {

    interface Presenter : BasePresenter<View> {
        fun getAfterSaleDetail(recordId: String)

        fun cancelRefund(refundId: String)
    }

    interface View : BaseView<Presenter> {
        fun showDetail(detail: AfterSaleDetailData?)

        fun showRefundResult(message: String)
    }

}
