package com.allalix.fudao.bussiness.refund

import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ConfirmRefund

/**
 * The refund confirmation: the presenter sends the family's confirmation, the view shows that it
 * went through.
 */
interface ApplyRefundContract {
    interface View : BaseView<Presenter> {
        fun confirmRefundResult()
    }

    interface Presenter : BasePresenter<View> {
        fun confirmRefund(confirmRefund: ConfirmRefund)
    }
}
