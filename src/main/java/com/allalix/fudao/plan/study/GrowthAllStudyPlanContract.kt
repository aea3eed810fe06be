/*
 * Pairs the View and Presenter interfaces that both the activity and the fragment implement; each
 * view leaves the callbacks it doesn't use empty.
 */
package com.allalix.fudao.plan.study

import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GrowingDetail
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GrowthNavigation

interface GrowthAllStudyPlanContract {

    interface View : BaseView<Presenter> {
        fun showErrorPage()
        fun setCapsuleInfo(detail: GrowingDetail)
        fun setSubjectInfo(navigationList: MutableList<GrowthNavigation>)

    }

    interface Presenter : BasePresenter<View> {

        fun load()
        /**
         * Callers pass their userVisibleHint as visible.
         */
        fun loadPlan(planId: String, visible: Boolean)
    }
}
