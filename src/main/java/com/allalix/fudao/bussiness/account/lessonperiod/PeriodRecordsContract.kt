/*
 * Defines the record-list view and a presenter whose default methods do the paging. refresh resets
 * the records and loads again from the start, and loadMore appends the next page. Both check and
 * set a loading flag that the implementation keeps through isLoading and setLoading, so a refresh
 * and a load-more never overlap. Every subscription goes into disposables.
 */
package com.allalix.fudao.bussiness.account.lessonperiod

import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.base.Pagination
import com.allalix.fudaobase.mvp.views.LoadRefreshListView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GoodsInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TransactionRecord
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

/**
 * 课时记录：分页的课时流水；待支付的记录可去支付。
 */
interface PeriodRecordsContract {

    interface View : BaseView<Presenter>, LoadRefreshListView<TransactionRecord> {
        /**
         * Opens buying for the goods of a pending order.
         */
        fun navigationToBuyPlan(goodsInfo: GoodsInfo)
    }

    interface Presenter : BasePresenter<View> {
        val disposables: CompositeDisposable

        var records: Pagination<TransactionRecord>

        fun isLoading(): Boolean

        fun setLoading(value: Boolean)

        fun openBuyPlan(record: TransactionRecord)

        /** Shows the records held, or asks for the first page. */
        fun loadFirstPage() {
            if (records.isEmpty()) refresh() else view.showNewData(records.getData())
        }

        fun refresh() {
            if (isLoading()) return
            setLoading(true)
            view.showRefresh()
            // Resetting the records first is what makes this a reload rather than a request for
            // the next page.
            records.reset()
            // Success and failure both end in onFinally, which clears the flag, finishes the
            // refresh, and enables load-more only when more pages remain. A reply with no items
            // also shows the empty view.
            records.load().normalUiSubscribeBy(
                    onError = { view.showFailView() },
                    onFinally = {
                        setLoading(false)
                        view.finishRefresh()
                        view.enableLoadMore(!records.isLastPage())
                    },
                    onNext = {
                        view.showNewData(records.getData())
                        if (it.isEmpty()) view.showEmptyView()
                    }
            ).addTo(disposables)
        }

        fun loadMore() {
            if (isLoading()) return
            setLoading(true)
            // Only the newly loaded page is appended. The view is then told whether the list has
            // ended, and a failure shows the load-more error.
            records.load().normalUiSubscribeBy(
                    onError = { view.showLoadMoreError() },
                    onFinally = { setLoading(false) },
                    onNext = {
                        view.addData(it)
                        if (records.isLastPage()) view.showLoadMoreEnd() else view.showLoadMoreComplete()
                    }
            ).addTo(disposables)
        }
    }
}
