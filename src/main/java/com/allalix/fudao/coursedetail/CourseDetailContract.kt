package com.allalix.fudao.coursedetail

import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PractiseInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.SmartPlanReq

interface CourseDetailContract {
    interface Presenter : BasePresenter<View> {
        fun requestPractice(planId: String, moduleId: Long, chapterId: Long, type: String, index: Int, position: String, req: SmartPlanReq)
    }

    interface View : BaseView<Presenter> {
        fun onDataSuccess(data: PractiseInfo)

        /** The paper can't be made for this student: the one to contact is shown. */
        fun showFollow()
    }
}
