/*
 * Pairs a view that lists TransactionRecord pages and shows a Doudou count with a presenter that
 * loads those pages and the header info.
 */
package com.allalix.fudao.bussiness.account.studybean

import com.allalix.base.BaseView
import com.allalix.fudaobase.mvp.presenters.LoadRefreshPresenter
import com.allalix.fudaobase.mvp.views.LoadRefreshListView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TransactionRecord

interface BuyDoudouContract {

    interface View : BaseView<Presenter>, LoadRefreshListView<TransactionRecord> {
        fun showDoudouNumber(number: Long)
    }

    interface Presenter : LoadRefreshPresenter<TransactionRecord, View> {
        fun loadHeaderInfo(throwErrorIfh5NoImplement: Boolean)
    }
}
