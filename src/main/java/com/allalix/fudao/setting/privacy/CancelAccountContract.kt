/*
 * Declares the view and presenter pair for account cancellation. The view asks the presenter to
 * confirm, and the presenter replies through one of four callbacks: a payment brief, a list of
 * teacher amounts, a failure message, or a direct go-ahead to the questionnaire.
 */
package com.allalix.fudao.setting.privacy

import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PaymentBrief

interface CancelAccountContract {

    interface View : BaseView<Presenter> {
        fun onGetAccountSuc(brief: PaymentBrief)
        fun onGetAccountFailure(msg: String)
        fun onGetTeacherBrief(list: List<Long>)
        fun onGoQuestionnaire()
    }

    interface Presenter : BasePresenter<View> {
        /**
         * 确定注销
         */
        fun confirmCancelAccount()

        /**
         * 确定注销受限账号
         */
        fun confirmCancelAccountLimited()
    }
}
