/*
 * Pairs the cancellation screen with its presenter: the view hands a V1 or V2 request to the
 * presenter, which reports back through onCancelSuc or onCancelFailure.
 */
package com.allalix.fudao.setting.privacy

import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.CancelAccountReq
import com.allalix.hfs.fudao.datasource.channel.api_v2.requ.CancelAccountReqV2

interface QuestionnaireContract {

    interface Presenter : BasePresenter<View> {
        fun submitCancel(cancelAccountReq: CancelAccountReq)
        fun submitCancelV2(cancelAccountReqV2: CancelAccountReqV2)
    }

    interface View : BaseView<Presenter> {

        fun onCancelSuc()

        fun onCancelFailure(msg: String)

    }
}
