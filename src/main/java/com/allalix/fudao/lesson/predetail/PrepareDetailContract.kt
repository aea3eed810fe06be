/*
 * Pairs the detail view with its presenter: the view calls loadCourseInfo with a course id and
 * receives the result back through onGetData.
 */
package com.allalix.fudao.lesson.predetail

import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PreCourseInfo

interface PrepareDetailContract {

    interface View : BaseView<Presenter> {
        fun onGetData(preCourseInfo: PreCourseInfo)
    }

    interface Presenter : BasePresenter<View> {
        fun loadCourseInfo(courseId: String)
    }
}
