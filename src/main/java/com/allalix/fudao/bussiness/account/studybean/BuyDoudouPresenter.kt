/*
 * Backs the study-bean page. It reads the balance for the header and holds the paged pending
 * transactions that the list pages through. The presenter hands itself to the view as it is built,
 * and the first page is loaded through the presenter's refresh.
 */
package com.allalix.fudao.bussiness.account.studybean

import com.allalix.base.Pagination
import com.allalix.fudaoutil.extensions.getMessageForUser
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TransactionRecord
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.AccountDataSource
import io.reactivex.disposables.CompositeDisposable
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * 学豆：余额与学豆流水（分页）。
 */
class BuyDoudouPresenter(override val view: BuyDoudouContract.View,
                         private val dataSource: AccountDataSource = DataSourceKodeinHolder.module.direct.instance())
    : BuyDoudouContract.Presenter {

    override var isLoading: Boolean = false

    /**
     * Built once, when the presenter is made, from the data source's pending transactions.
     */
    override var dataPagination: Pagination<TransactionRecord> = dataSource.loadPendingTransactions()

    override val compositeDisposable = CompositeDisposable()

    init {
        // Runs after the fields above are set, so the view never gets a presenter whose pagination
        // is not there yet.
        view.presenter = this
    }

    /**
     * Reads the study-bean balance from the server; a failure is told to the user only when asked.
     */
    override fun loadHeaderInfo(throwErrorIfh5NoImplement: Boolean) {
        // With true the balance is always asked of the server. onError takes thrown errors and
        // onFail a response the server marks failed; both toast only when the flag is set.
        dataSource.loadDepositBalance().loadData(true).uiSubscribeBy(
                onError = { if (throwErrorIfh5NoImplement) view.toast(it.getMessageForUser()) },
                onFail = { if (throwErrorIfh5NoImplement) view.toast(it.msg) },
                onNext = { view.showDoudouNumber(it) })
    }

    override fun loadFirstPage() {
        refresh()
    }
}
