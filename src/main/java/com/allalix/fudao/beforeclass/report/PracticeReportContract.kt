/*
 * Declares the practice report view and presenter: the presenter loads one report by practice id,
 * and the view shows it or an error.
 */
package com.allalix.fudao.beforeclass.report

import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PractiseInfo

interface PracticeReportContract {
    interface Presenter : BasePresenter<View> {
        fun loadReport(practiseId: String)
    }

    interface View : BaseView<Presenter> {
        fun showResult(info: PractiseInfo)
        fun showError()
    }

}
