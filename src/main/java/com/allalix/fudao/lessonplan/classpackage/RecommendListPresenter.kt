/*
 * Loads the packages on sale in one request and hands the results to the list view. The presenter
 * registers itself as the view's presenter when it is built.
 */
package com.allalix.fudao.lessonplan.classpackage

import com.allalix.fudaoutil.extensions.getMessageForUser
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.AccountDataSource
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * 推荐课时包：在售课时包一次返回，所以加载更多立即结束。
 */
class RecommendListPresenter(override val view: RecommendListContract.View,
                             private val dataSource: AccountDataSource = DataSourceKodeinHolder.module.direct.instance())
    : RecommendListContract.Presenter {

    init {
        // Building the presenter is enough to wire it: the view's presenter is set here, during
        // construction.
        view.presenter = this
    }

    fun loadPackages() {
        view.showRefresh()
        // The refresh is shown first, and onFinally ends it. An error shows its message and the
        // fail view. onFail shows the empty view. A result replaces the list, shows the empty view
        // when the list is empty, and ends load-more.
        dataSource.getPeriodPackages().uiSubscribeBy(
                onError = {
                    view.toast(it.getMessageForUser())
                    view.showFailView()
                },
                onFinally = { view.finishRefresh() },
                onFail = { view.showEmptyView() },
                onNext = {
                    view.showNewData(it.classPackages)
                    if (it.classPackages.isEmpty()) view.showEmptyView()
                    view.dataListDelegate.loadMoreEnd()
                })
    }
}
