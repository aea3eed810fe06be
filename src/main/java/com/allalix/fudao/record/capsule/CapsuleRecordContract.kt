/*
 * Pairs a record page with a presenter whose default loadMore fetches the next page from the
 * Pagination in records and passes it, with whether it was the last page, to the View. isLoading
 * keeps requests from overlapping. Each subscription goes into disposables, so the owner can
 * cancel pending loads by clearing it.
 */
package com.allalix.fudao.record.capsule

import com.allalix.base.Pagination
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CapsulePracticeRecord
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

/**
 * A capsule's practice records, a page at a time.
 */
interface CapsuleRecordContract {
    interface View {
        fun addRecords(records: List<CapsulePracticeRecord>, lastPage: Boolean)

        fun showLoadError()
    }

    interface Presenter {
        var records: Pagination<CapsulePracticeRecord>
        var isLoading: Boolean
        val disposables: CompositeDisposable

        fun getView(): View

        /** Loads the next page of records; a call while a page is loading does nothing. */
        fun loadMore() {
            if (isLoading) return
            // Set before subscribing and reset in doFinally, which runs after success, after error
            // and on disposal, so a failed page never leaves further loads blocked.
            isLoading = true
            // The page is fetched on the io scheduler, and both View calls are made on the main
            // thread.
            records.load()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally { isLoading = false }
                    .subscribeBy(onError = { getView().showLoadError() },
                            onNext = { getView().addRecords(it, records.isLastPage()) })
                    .addTo(disposables)
        }
    }
}
