/*
 * Presenter for the stage-evaluation list. Constructing it registers it on the view. It also
 * builds the paging source once for the view's subject, which is read at that moment and never
 * again.
 */
package com.allalix.fudao.homework.evaluation

import com.allalix.base.Pagination
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.StageEvaluation
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.EvaluationDataSource
import io.reactivex.disposables.CompositeDisposable
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * Pages through the stage evaluations of the view's subject.
 */
class EvaluationPresenter(override val view: EvaluationContract.View,
                          evaluationDataSource: EvaluationDataSource = DataSourceKodeinHolder.module.direct.instance())
    : EvaluationContract.Presenter {

    init {
        // The view's presenter is set here as well as by the caller, so the view works even if the
        // caller drops the returned object.
        view.presenter = this
    }

    override var isLoading: Boolean = false

    override val compositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Built during construction, after the init block, from view.subject at that time. A later
     * change to the subject argument does not reach this pagination.
     */
    override var dataPagination: Pagination<StageEvaluation> = evaluationDataSource.loadStageEvaluation(view.subject)

    /**
     * The first page is just a refresh, so opening and pull-to-refresh take the same path.
     */
    override fun loadFirstPage() = refresh()
}
