/*
 * Defines the view and presenter pair for the growth container: the presenter loads the plan
 * navigation list and the study-day count, and hands each result to the matching view callback.
 */
package com.allalix.fudao.container

import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GrowthNavigation

interface GrowthContainerContract {
    interface Presenter : BasePresenter<View> {
        /**
         * forHidden is passed back unchanged to setPlan, so the view can tell a refresh after
         * being shown again from other loads.
         */
        fun getPlanSubject(withLoading: Boolean = false, forHidden: Boolean = false)
        fun getStudyDailyCount()
    }

    interface View : BaseView<GrowthContainerContract.Presenter> {
        fun setPlan(plan: List<GrowthNavigation>?, forHidden: Boolean)
        fun setStudyDailyCount(count: Long)
    }
}
