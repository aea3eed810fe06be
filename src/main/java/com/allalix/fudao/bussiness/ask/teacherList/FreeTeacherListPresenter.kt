/*
 * Pages through a teacher list for the free-ask screen and drives the view's refresh, load-more,
 * empty and failure states. Only one pagination is current at a time. Refresh resets it and loads
 * page one, loadMore loads the next page of the same object, and search swaps in a new keyword's
 * pagination. The loading flag keeps refresh and loadMore from overlapping, and every request is
 * held in the disposable so a search can drop those still running.
 */
package com.allalix.fudao.bussiness.ask.teacherList

import com.allalix.base.Pagination
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TeacherInfo
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.AskDataSource
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * The free-teacher list: every teacher, or those found by the last [search], page by page;
 * [teachers] gives another list (the teachers of one grade and subject) instead of every teacher.
 */
class FreeTeacherListPresenter(
        override val view: FreeTeacherListContract.View,
        teachers: Pagination<TeacherInfo>? = null,
        private val dataSource: AskDataSource = DataSourceKodeinHolder.module.direct.instance()
) : FreeTeacherListContract.Presenter {

    private val compositeDisposable = CompositeDisposable()

    /**
     * With no list given, an empty keyword asks for the whole teacher list.
     */
    private var pagination: Pagination<TeacherInfo> = teachers ?: dataSource.loadTeacherInfo("")

    private var loading = false

    override fun refresh() {
        // A refresh while any load runs is ignored, not queued.
        if (loading) return
        loading = true
        view.showRefresh()
        pagination.reset()
        // Load-more stays off until the first page arrives, so a scroll cannot ask for the next
        // page of a list just reset.
        view.enableLoadMore(false)
        pagination.load()
                .normalUiSubscribeBy(
                        onError = {
                            view.showFailView()
                        },
                        onFinally = {
                            loading = false
                            view.finishRefresh()
                        },
                        onNext = {
                            if (it.isEmpty()) {
                                view.showEmptyView()
                            } else {
                                view.hideDefaultView()
                                view.showNewData(it)
                                // A first page that is already the last ends load-more at once;
                                // otherwise load-more is switched back on.
                                if (pagination.isLastPage()) view.showLoadMoreEnd() else view.enableLoadMore(true)
                            }
                        }
                )
                .addTo(compositeDisposable)
    }

    override fun loadMore() {
        if (loading) return
        loading = true
        // Pull-to-refresh is off while a page loads, and onFinally turns it back on whether the
        // load worked or failed.
        view.enableRefresh(false)
        pagination.load()
                .normalUiSubscribeBy(
                        onError = {
                            view.showLoadMoreError()
                        },
                        onFinally = {
                            loading = false
                            view.enableRefresh(true)
                        },
                        onNext = {
                            view.addData(it)
                            if (pagination.isLastPage()) view.showLoadMoreEnd() else view.showLoadMoreComplete()
                        }
                )
                .addTo(compositeDisposable)
    }

    override fun search(keyword: String) {
        // Drops any running request of the old keyword, so none of its pages reaches the view
        // after the new list.
        compositeDisposable.clear()
        // Cleared by hand, so the refresh below is not turned away by a request just cancelled.
        loading = false
        pagination = dataSource.loadTeacherInfo(keyword)
        refresh()
    }
}
