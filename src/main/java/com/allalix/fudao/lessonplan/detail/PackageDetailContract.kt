/*
 * Defines the view–presenter contract for the package detail screen. The presenter loads by plan
 * id and package id, and the view receives the plan detail and list items, or an error signal.
 */
package com.allalix.fudao.lessonplan.detail

import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PackagePlanDetail
import com.allalix.hfs.fudao.datasource.repositories.entities.PackageDetailMultipleEntity

interface PackageDetailContract {
    interface View : BaseView<Presenter> {

        fun setList(list: List<PackageDetailMultipleEntity>)

        fun initView(planDetail: PackagePlanDetail)

        fun showErrorView()
    }

    interface Presenter : BasePresenter<View> {
        fun loadDetail(planId: String, packageId: String)
    }

}
