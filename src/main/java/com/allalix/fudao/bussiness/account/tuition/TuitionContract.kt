/*
 * Pairs a view that shows a load/refresh list of transaction records and a Long balance with a
 * presenter whose loadData takes an isRefresh flag.
 */
package com.allalix.fudao.bussiness.account.tuition

import com.allalix.base.BaseView
import com.allalix.fudaobase.mvp.presenters.LoadRefreshPresenter
import com.allalix.fudaobase.mvp.views.LoadRefreshListView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TransactionRecord

interface TuitionContract {

    interface View : BaseView<Presenter>,
            LoadRefreshListView<TransactionRecord> {
        fun showTuitionBalance(balance: Long)
    }

    interface Presenter : LoadRefreshPresenter<TransactionRecord, View> {

        fun loadData(isRefresh: Boolean)
    }
}
