/*
 * Binds a practice-record view to a paginated report list for one lesson and one practice type.
 * The paging and loading behaviour comes from PractiseRecordContract.Presenter.
 */
package com.allalix.fudao.beforeclass.practiceRecord

import com.allalix.base.Pagination
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PeacticeReportInfo
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.PracticeDataSource
import io.reactivex.disposables.CompositeDisposable
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * The practice records of a lesson's practices of one type, a page at a time.
 */
class PractiseRecordPresenter(
        override val view: PractiseRecordContract.View,
        timeTableId: String,
        practiceType: String,
        practiceDataSource: PracticeDataSource = DataSourceKodeinHolder.module.direct.instance()
) : PractiseRecordContract.Presenter {

    override var isLoading: Boolean = false

    /**
     * Built once at construction, starting from page 1, for the given timeTableId and
     * practiceType.
     */
    override var dataPagination: Pagination<PeacticeReportInfo> = practiceDataSource.getPracticeReport(timeTableId, practiceType, 1)

    /**
     * Subscriptions are held in the view's own CompositeDisposable.
     */
    override val compositeDisposable: CompositeDisposable = view.compositeDisposable()

    /**
     * Always reloads through refresh and never reuses records already held, unlike
     * PeriodRecordsContract's default.
     */
    override fun loadFirstPage() = refresh()
}
