/*
 * Pairs the presenter and view of the capsule detail screen, each typed by the other through the
 * BasePresenter and BaseView generics. The presenter declares three loads, and the view declares
 * two show callbacks for red-dot and lesson data plus two navigation callbacks that take an id.
 */
package com.allalix.fudao.capsule

import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CapsuleLesson
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CapsuleRedDot

interface CapsuleDetailContract {
    interface Presenter : BasePresenter<View> {
        fun loadCapsuleRedDot(planId: String, capsuleId: String)
        fun loadCapsuleLessons(planId: String, capsuleId: String)
        fun loadCapsuleStatus(type: String, evaluationId: String)
    }

    interface View : BaseView<Presenter> {
        fun showCapsuleRedDot(result: CapsuleRedDot)
        fun showCapsuleLesson(capsuleLessons: List<CapsuleLesson>)
        fun gotoHomework(homeworkId: String)
        fun gotoReport(reportId: String)
    }
}
