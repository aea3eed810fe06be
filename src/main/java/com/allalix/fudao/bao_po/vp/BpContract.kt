package com.allalix.fudao.bao_po.vp

import com.allalix.fudao.bao_po.beans.BpReportBean
import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PractiseInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.SmartPlanReq

/**
 * Failure reaches the view without any detail about its cause.
 */
interface BpContract {
    interface View : BaseView<Presenter> {
        fun onDataSuccess(report: BpReportBean)

        fun onDataError()

        /** The next practice of the same kind, fetched to practise again. */
        fun onAgainGetDataSuccess(practiseInfo: PractiseInfo)

        fun onAgainGetDataError()
    }

    interface Presenter : BasePresenter<View> {
        fun fetchPractiseInfo(id: String)

        /** The report of a smart plan's paper. */
        fun loadPlanInfo(id: String)

        /** Creates the lesson's next practice of the type. */
        fun loadPractiseInfo(timeTableId: String, type: Pair<String, String>)

        /** Creates the smart plan's next practice of the type. */
        fun loadSmartPlanInfo(id: String, startTime: Long, endTime: Long, index: Int, position: String, smartPlanReq: SmartPlanReq, type: Pair<String, String>)
    }
}
