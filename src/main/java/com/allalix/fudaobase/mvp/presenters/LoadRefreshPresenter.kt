/*
 * A presenter mixin drives a paged list view: refresh starts the pagination over, loadMore appends
 * the next page, and onPageLoaded shows data already held when the page is shown again. Both
 * loaders share the isLoading flag, which turns away a second request while one runs, and each
 * leaves refresh or load-more disabled until it ends. Every subscription goes into
 * compositeDisposable, so bindDataPagination can drop pending work before switching the source.
 */
package com.allalix.fudaobase.mvp.presenters

import com.allalix.base.Pagination
import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.fudaobase.mvp.views.LoadRefreshListView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

interface LoadRefreshPresenter<Entity, View> : BasePresenter<View>
        where View : BaseView<*>, View : LoadRefreshListView<Entity> {

    var isLoading: Boolean

    var dataPagination: Pagination<Entity>

    val compositeDisposable: CompositeDisposable

    fun loadFirstPage()

    fun loadMore() {
        // isLoading is only cleared in onFinally, so the next call is accepted once this load
        // ends, whether it failed or finished.
        if (isLoading) {
            view.toast("正在加载，请稍后")
            return
        }
        isLoading = true
        // Refresh stays off while appending, so a reset cannot run during a load-more request.
        view.enableRefresh(false)
        dataPagination.load().normalUiSubscribeBy(
                onError = {
                    view.showLoadMoreError()
                },
                onFinally = {
                    isLoading = false
                    view.enableRefresh(true)
                },
                onComplete = {
                    when {
                        dataPagination.isLastPage() -> view.showLoadMoreEnd()
                        else -> view.showLoadMoreComplete()
                    }
                },
                onNext = {
                    view.addData(it)
                }
        ).addTo(compositeDisposable)
    }

    // Drops pending requests and switches to the given pagination source
    fun bindDataPagination(dataPagination: Pagination<Entity>) {
        compositeDisposable.clear()
        // The flag is cleared here so the new source can start loading right away.
        isLoading = false
        this.dataPagination = dataPagination
    }

    fun onPageLoaded() {
        // With no data, a first load starts unless the pagination reports one already running;
        // otherwise held items are shown again without a request.
        if (dataPagination.isEmpty()) {
            if (!dataPagination.isLoading()) {
                loadFirstPage()
            }
        } else {
            view.showNewData(dataPagination.getData())
            if (dataPagination.isLastPage()) {
                view.disableLoadMoreIfNotFullPage()
                view.showLoadMoreEnd()
            }
            view.scrollToTop()
        }
    }

    fun refresh() {
        if (isLoading) {
            view.toast("正在加载，请稍后")
            return
        }
        isLoading = true
        view.showRefresh()
        // The reset comes before load, so this request starts over instead of continuing from the
        // last page.
        dataPagination.reset()
        view.enableLoadMore(false)
        dataPagination.load().normalUiSubscribeBy(
            onError = {
                if (it.message == "请联系相关人员绑定学生") {
                    view.toast(it.message!!)
                    view.showEmptyView()
                } else {
                    view.showFailView()
                    view.showTotal(0)
                }
            },
            onFinally = {
                isLoading = false
                view.showNewData(dataPagination.getData())
                view.finishRefresh()
                if (dataPagination.isLastPage()) {
                    view.showLoadMoreEnd()
                    view.enableLoadMore(false)
                } else {
                    view.enableLoadMore(true)
                }
            },
            onNext = {
                if (it.isEmpty()) {
                    view.showEmptyView()
                }
                view.showTotal(dataPagination.getTotal())
            }
        ).addTo(compositeDisposable)
    }
}
