/*
 * Pages through the practice records of one mistake. The pagination object is built once from the
 * constructor's arguments, and the contract's paging machinery drives it with isLoading and the
 * shared disposable container.
 */
package com.allalix.sc_error_question.vps

import com.allalix.base.Pagination
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PractiseRecordInfo
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.PractiseRecordDataSource
import com.allalix.sc_error_question.vps.contracts.PractiseRecordContract
import io.reactivex.disposables.CompositeDisposable
import org.kodein.di.direct
import org.kodein.di.generic.instance

/** The practices made on one error question, newest first. */
class PractiseRecordPresenter(
        override val view: PractiseRecordContract.View,
        mistakeId: String,
        dataSource: PractiseRecordDataSource = DataSourceKodeinHolder.module.direct.instance()
) : PractiseRecordContract.Presenter {

    override var isLoading: Boolean = false

    /**
     * Built once, at construction, for the given mistakeId; neither mistakeId nor dataSource is
     * kept as a field.
     */
    override var dataPagination: Pagination<PractiseRecordInfo> = dataSource.getPractiseRecord(mistakeId)

    /**
     * The view's own container is used rather than a new one, so subscriptions made here live and
     * are cleared with the view's.
     */
    override val compositeDisposable: CompositeDisposable = view.compositeDisposable()

    override fun loadFirstPage() = refresh()
}
