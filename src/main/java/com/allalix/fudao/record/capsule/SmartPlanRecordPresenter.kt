/*
 * Builds a CapsuleRecordContract presenter like CapsuleRecordPresenter, but takes its record
 * pagination from SmartPlansDataSource. That lookup is narrowed by unit, position and type as well
 * as by smart plan and plan. The data source defaults to the Kodein-resolved instance.
 */
package com.allalix.fudao.record.capsule

import com.allalix.base.Pagination
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CapsulePracticeRecord
import com.allalix.hfs.fudao.datasource.repositories.SmartPlansDataSource
import io.reactivex.disposables.CompositeDisposable
import org.kodein.di.direct
import org.kodein.di.generic.instance
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder

class SmartPlanRecordPresenter(
        private val view: CapsuleRecordContract.View,
        private val smartPlanId: String,
        private val planId: Long,
        private val unitId: Long,
        private val position: String,
        private val type: String,
        private val smartPlansDataSource: SmartPlansDataSource = DataSourceKodeinHolder.module.direct.instance()
) : CapsuleRecordContract.Presenter {

    /**
     * Built at construction from all five constructor keys, so each different unit, position or
     * type needs a new presenter.
     */
    override var records: Pagination<CapsulePracticeRecord> = smartPlansDataSource.getCapsulePracticeRecords(smartPlanId, planId, unitId, position, type)

    override var isLoading: Boolean = false

    override val disposables: CompositeDisposable = CompositeDisposable()

    override fun getView(): CapsuleRecordContract.View = view

}
