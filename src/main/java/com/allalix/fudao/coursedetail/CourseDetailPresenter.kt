/*
 * Asks the V2 smart-plan source for a practice paper built from req and sends the outcome to the
 * view. A paper goes to onDataSuccess, and an HfsException or a failed reply goes to showFollow.
 * Any other error becomes a toast with its user-facing message.
 */
package com.allalix.fudao.coursedetail

import com.allalix.fudaoutil.extensions.getMessageForUser
import com.allalix.hfs.fudao.datasource.HfsException
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.SmartPlanReq
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.api_v2.SmartPlansV2DataSource
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * The source defaults to the Kodein instance; a caller may pass another in its place.
 */
class CourseDetailPresenter(override val view: CourseDetailContract.View,
                            private val smartPlansV2DataSource: SmartPlansV2DataSource = DataSourceKodeinHolder.module.direct.instance())
    : CourseDetailContract.Presenter {

    /**
     * A paper the server refuses to make (an HfsException) leaves the progress shown: showFollow
     * dismisses it once the contact is known.
     */
    override fun requestPractice(planId: String, moduleId: Long, chapterId: Long, type: String, index: Int, position: String, req: SmartPlanReq) {
        view.showProgress()
        smartPlansV2DataSource.fetchSmartPlan(req).uiSubscribeBy(onError = {
            if (it is HfsException) {
                view.showFollow()
            } else {
                // Other errors close the progress here and show their message, unlike the two
                // paths that go to showFollow.
                view.dismissProgress()
                view.toast(it.getMessageForUser())
            }
        }, onFail = {
            view.showFollow()
        }) {
            // Progress is dismissed before onDataSuccess, so the view handles the paper with no
            // progress showing.
            view.dismissProgress()
            view.onDataSuccess(it)
        }
    }
}
