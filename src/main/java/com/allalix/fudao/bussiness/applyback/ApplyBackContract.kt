package com.allalix.fudao.bussiness.applyback

import com.allalix.fudaobase.mvp.BasePresenter
import com.allalix.fudaobase.mvp.BaseView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.ApplyRefund

/**
 * The presenter takes submitRefund calls and answers the view through showResultDialog.
 */
interface ApplyBackContract {
    interface View : BaseView<Presenter> {
        fun showResultDialog()
    }

    interface Presenter : BasePresenter<View> {
        fun submitRefund(orderId: String, refund: ApplyRefund)
    }
}
