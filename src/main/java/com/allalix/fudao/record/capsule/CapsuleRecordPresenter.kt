/*
 * Builds a CapsuleRecordContract presenter whose practice-record pagination comes from
 * CapsuleEvaluationDataSource, keyed by smartPlanId and planId. The data source defaults to an
 * instance resolved from DataSourceKodeinHolder, so tests or callers can pass their own.
 */
package com.allalix.fudao.record.capsule

import com.allalix.base.Pagination
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CapsulePracticeRecord
import com.allalix.hfs.fudao.datasource.repositories.CapsuleEvaluationDataSource
import io.reactivex.disposables.CompositeDisposable
import org.kodein.di.direct
import org.kodein.di.generic.instance
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder

class CapsuleRecordPresenter(
        private val view: CapsuleRecordContract.View,
        private val smartPlanId: String,
        private val planId: Long,
        private val capsuleEvaluationDataSource: CapsuleEvaluationDataSource = DataSourceKodeinHolder.module.direct.instance()
) : CapsuleRecordContract.Presenter {

    /**
     * Requested once, when the presenter is constructed, so the data source is queried before the
     * view does anything.
     */
    override var records: Pagination<CapsulePracticeRecord> = capsuleEvaluationDataSource.loadCapsulePracticeRecord(smartPlanId, planId)

    override var isLoading: Boolean = false

    override val disposables: CompositeDisposable = CompositeDisposable()

    override fun getView(): CapsuleRecordContract.View = view

}
