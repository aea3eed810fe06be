/*
 * Pairs the view and presenter of a package detail screen: loadData takes a package id and a
 * lesson id, and the view can then show a PackageDetail or an empty error state.
 */
package com.allalix.fudao.lessonplan.detail

import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.base.DefaultView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PackageDetail

interface LessonPlanDetailContract {
    interface View : BaseView<Presenter>, DefaultView {
        fun setTeachingPackageInfo(packageDetail: PackageDetail)

        fun showEmptyErrorView()
    }

    interface Presenter : BasePresenter<View> {
        fun loadData(packageId: String, lessonId: String)
    }
}
