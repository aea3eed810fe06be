/*
 * Loads one package plan's detail through AccountDataSource and shows the outcome on the view. A
 * progress message is shown before the request, and onFinally dismisses it. Both failure handlers
 * end on the empty error view, and onFail also toasts the server message. On success the default
 * view is hidden and the detail is passed to setTeachingPackageInfo.
 */
package com.allalix.fudao.lessonplan.detail

import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import org.kodein.di.direct
import org.kodein.di.generic.instance
import com.allalix.hfs.fudao.datasource.repositories.AccountDataSource

/**
 * 课程规划详情
 */
class LessonPlanDetailPresenter(
    override val view: LessonPlanDetailContract.View,
    private val accountDataSource: AccountDataSource = DataSourceKodeinHolder.module.direct.instance()
) : LessonPlanDetailContract.Presenter {

    /**
     * Each call starts a new request and shows a new progress message. Nothing here cancels a
     * request that is still running.
     */
    override fun loadData(packagePlanId: String, teachingPackageId: String) {
        view.showProgress("正在获取课程规划详情")
        accountDataSource.getPackageDetail(packagePlanId, teachingPackageId)
                .uiSubscribeBy({
                    view.showEmptyErrorView()
                }, onFinally = {
                    view.dismissProgress()
                }, onFail = {
                    view.toast(it.msg)
                    view.showEmptyErrorView()
                }) {
                    view.hideDefaultView()
                    view.setTeachingPackageInfo(it)
                }
    }
}
