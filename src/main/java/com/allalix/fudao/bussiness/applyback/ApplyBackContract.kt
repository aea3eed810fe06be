/*
 * MVP contract for this screen. The presenter submits an ApplyRefund for an order id, and the view
 * shows the result dialog.
 */
package com.allalix.fudao.bussiness.applyback

import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.ApplyRefund

interface ApplyBackContract {
    interface View : BaseView<Presenter> {
        fun showResultDialog()
    }

    interface Presenter : BasePresenter<View> {
        fun submitRefund(orderId: String, refund: ApplyRefund)
    }
}
