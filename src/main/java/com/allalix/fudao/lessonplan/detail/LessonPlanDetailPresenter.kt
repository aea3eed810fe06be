package com.allalix.fudao.lessonplan.detail

import com.github.salomonbrys.kodein.instance
import com.allalix.hfs.fudao.datasource.di.getInjector
import com.allalix.hfs.fudao.datasource.repositories.AccountDataSource

/**
 * 课程规划详情
 */
class LessonPlanDetailPresenter(
    private val view: LessonPlanDetailContract.View,
    private val accountDataSource: AccountDataSource = getInjector().instance()
) : LessonPlanDetailContract.Presenter {

    override fun getView(): LessonPlanDetailContract.View {
        return view
    }

    /**
     * Shows progress before the request; onFinally dismisses it whether the request succeeds,
     * errors or fails.
     */
    override fun getTeachingPackageInfo(packagePlanId: String, teachingPackageId: String) {
        view.showProgress("正在获取课程规划详情")
        accountDataSource.getPackageDetail(packagePlanId, teachingPackageId)
                .uiSubscribeBy({
                    // Both failure paths end on the empty/error view; only onFail also toasts the
                    // server message.
                    view.showEmptyErrorView()
                }, onFinally = {
                    view.dismissProgress()
                }, onFail = {
                    view.toast(it.msg)
                    view.showEmptyErrorView()
                }) {
                    // The placeholder view is hidden before the data is bound.
                    view.hideDefaultView()
                    view.setTeachingPackageInfo(it)
                }
    }
}
