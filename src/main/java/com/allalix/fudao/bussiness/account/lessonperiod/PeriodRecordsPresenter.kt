/*
 * Presenter for the transaction records screen. It loads a paginated record list once at
 * construction and holds a loading flag that the view reads and sets. It also turns a chosen
 * record into goods info for the buy-plan screen.
 */
package com.allalix.fudao.bussiness.account.lessonperiod

import com.allalix.base.Pagination
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GoodsInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TransactionRecord
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.AccountDataSource

import io.reactivex.disposables.CompositeDisposable

import org.kodein.di.direct
import org.kodein.di.generic.instance

class PeriodRecordsPresenter(override val view: PeriodRecordsContract.View,
                             private val dataSource: AccountDataSource = DataSourceKodeinHolder.module.direct.instance()) : PeriodRecordsContract.Presenter {


    override val disposables = CompositeDisposable()

    override var records: Pagination<TransactionRecord>

    private var loading = false

    init {
        // The presenter registers itself on the view before loading, so the view's presenter is
        // already set when records are requested.
        view.presenter = this
        records = dataSource.loadTransactionRecords()
    }

    override fun isLoading(): Boolean = loading

    override fun setLoading(value: Boolean) {
        loading = value
    }

    override fun openBuyPlan(record: TransactionRecord) {
        var planName = ""
        var courseID = ""
        // The remark is split at the full-width colon: the first part is the plan name, and the
        // course ID runs to the first full-width comma. For example, "A：B，C" gives "A" and "B";
        // without a colon both stay empty.
        if(record.remark.contains("：")){
            val split = record.remark.split("：")
            planName = split[0]
            courseID = if(split[1].contains("，")){
                split[1].split("，")[0]
            } else{
                ""
            }
        }

        // The record amount fills both price fields, and the record id goes in as packagePlanId.
        val goodsInfo = GoodsInfo(planName, courseID, 1001, null, record.amount.toLong(), record.amount.toLong(), null, null, 1, null, packagePlanId = record.id)

        view.navigationToBuyPlan(goodsInfo)
    }
}
