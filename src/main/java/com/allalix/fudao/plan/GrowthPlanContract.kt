/*
 * Pairs the growth-plan presenter and view on top of BasePresenter and BaseView.
 * fetchGrowthMissions hands the mission list back as a Flowable. The two load methods return
 * nothing, so their results can reach the screen only through the view's setters, with header
 * cards keyed by class group and week and capsule info keyed by class group alone.
 */
package com.allalix.fudao.plan

import com.allalix.base.RefreshAble
import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GrowthCapsuleLearn
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GrowthMissionData
import io.reactivex.Flowable

interface GrowthPlanContract {

    interface Presenter : BasePresenter<View> {

        fun fetchGrowthMissions(): Flowable<List<GrowthMissionData>>

        fun loadHeaderCards(classGroupId: String, week: String)

        fun loadCapsuleInfo(classGroupId: String)
    }

    interface View: BaseView<Presenter>, RefreshAble {

        fun setHeaderCardData(headerCardData: List<GrowthMissionData>)

        fun showFakeHeaderCard()

        fun setCapsuleInfo(capsuleInfo: List<GrowthCapsuleLearn>?)

    }

}
