/*
 * Drives a paged list screen from default methods, while the implementing presenter holds the
 * pagination, the CompositeDisposable and a loading flag. refresh resets the pagination and loads
 * from the start, replacing the list; loadMore loads again without resetting and appends each
 * emitted batch. Both check and set the same loading flag, so a second request made while one is
 * running only shows a toast. Each subscription is added to the shared CompositeDisposable.
 */
package com.allalix.hfs.fudao.mvp.presenters

import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.base.Pagination
import com.allalix.fudaobase.mvp.views.LoadRefreshListView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

interface LoadRefreshPresenter<Entity, View> : BasePresenter<View> where View: BaseView<*>, View: LoadRefreshListView<Entity> {

    fun getDataPagination(): Pagination<Entity>

    fun setDataPagination(dataPagination: Pagination<Entity>)

    /**
     * Clears the loading flag before installing the new pagination, so a following refresh or
     * loadMore is not turned away by the busy check.
     */
    fun bindDataPagination(dataPagination: Pagination<Entity>) {
        getCompositeDisposable().a()
        setLoading(false)
        setDataPagination(dataPagination)
    }

    fun getCompositeDisposable(): CompositeDisposable

    fun isLoading(): Boolean

    fun setLoading(loading: Boolean)

    /**
     * 直接显示第一页的数据
     */
    fun showLoadedData() {
        // With nothing loaded yet, refresh is started unless the pagination reports that it is
        // already loading; otherwise the data already held is shown without a new request.
        if (getDataPagination().isEmpty()) {
            if (!getDataPagination().isLoading()) {
                refresh()
            }
        } else {
            getView().showNewData(getDataPagination().getData())
            if (getDataPagination().isLastPage()) {
                getView().disableLoadMoreIfNotFullPage()
                getView().showLoadMoreEnd()
            }
            getView().scrollToTop()
        }
    }

    fun loadMore() {
        // The toast reads "Loading, please wait".
        if (isLoading()) {
            getView().toast("正在加载，请稍后")
            return
        }
        setLoading(true)
        // Pull-to-refresh stays off until onFinally, so a refresh cannot reset the pagination
        // while a page is being appended.
        getView().enableRefresh(false)

        getDataPagination().load()
                .normalUiSubscribeBy(
                        onError = {
                            getView().showLoadMoreError()
                        },
                        onComplete = {
                            if (getDataPagination().isLastPage()) {
                                getView().showLoadMoreEnd()
                            } else {
                                getView().showLoadMoreComplete()
                            }
                        },
                        onFinally = {
                            setLoading(false)
                            getView().enableRefresh(true)
                        },
                        onNext = {
                            getView().addData(it)
                        }
                )
                .addTo(getCompositeDisposable())
    }

    fun refresh() {
        if (isLoading()) {
            getView().toast("正在加载，请稍后")
            return
        }
        setLoading(true)

        // show refresh
        getView().showRefresh()
        // Resetting first makes load start from the beginning; load-more stays off until onFinally
        // checks isLastPage.
        getDataPagination().reset()
        getView().enableLoadMore(false)

        // onFinally clears the flag, shows the pagination's data, ends the refresh indicator and
        // then turns load-more on, or marks the end on the last page.
        getDataPagination().load()
                .normalUiSubscribeBy(
                        onError = {
                            getView().showFailView()
                            getView().showTotal(0)
                        },
                        onFinally = {
                            setLoading(false)
                            getView().showNewData(getDataPagination().getData())
                            getView().finishRefresh()

                            if (getDataPagination().isLastPage()) {
                                getView().disableLoadMoreIfNotFullPage()
                                getView().showLoadMoreEnd()
                            } else {
                                getView().enableLoadMore(true)
                            }
                        },
                        onNext = {
                            if (it.isEmpty()) {
                                // An empty batch shows the empty view, and the total is still
                                // updated.
                                getView().showEmptyView()
                            }
                            getView().showTotal(getDataPagination().getTotal())
                        }
                )
                .addTo(getCompositeDisposable())
    }

}
