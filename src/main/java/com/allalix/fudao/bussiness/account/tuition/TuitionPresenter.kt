/*
 * Backs the tuition account page: the point balance for its header and the paged settled
 * transactions for its list. As on the study-bean page, the presenter hands itself to the view
 * when it is built and leaves the first page to its refresh.
 */
package com.allalix.fudao.bussiness.account.tuition

import com.allalix.base.Pagination
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TransactionRecord
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.AccountDataSource
import io.reactivex.disposables.CompositeDisposable
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * 账户学费：余额与学费流水（分页）。
 */
class TuitionPresenter(override val view: TuitionContract.View,
                       private val dataSource: AccountDataSource = DataSourceKodeinHolder.module.direct.instance())
    : TuitionContract.Presenter {

    override var isLoading: Boolean = false

    /**
     * Settled transactions, where the study-bean page lists pending ones.
     */
    override var dataPagination: Pagination<TransactionRecord> = dataSource.loadSettledTransactions()

    override val compositeDisposable = CompositeDisposable()

    init {
        view.presenter = this
    }

    /**
     * A refresh asks the server again; otherwise the balance read last is shown.
     */
    override fun loadData(isRefresh: Boolean) {
        // Errors are dropped, so a failed read leaves whatever balance was shown before.
        dataSource.loadPointBalance().loadData(isRefresh).uiSubscribeBy(
                onError = { },
                onNext = { view.showTuitionBalance(it) })
    }

    override fun loadFirstPage() {
        refresh()
    }
}
