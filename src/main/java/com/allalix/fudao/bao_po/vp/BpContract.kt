package com.allalix.fudao.bao_po.vp

import com.allalix.fudao.bao_po.beans.BpReportBean
import com.allalix.base.BasePresenter
import com.allalix.base.BaseView

/**
 * Failure reaches the view without any detail about its cause.
 */
interface BpContract {
    interface View : BaseView<Presenter> {
        fun onDataSuccess(report: BpReportBean)

        fun onDataError()
    }

    interface Presenter : BasePresenter<View> {
        fun fetchPractiseInfo(id: String)
    }
}
