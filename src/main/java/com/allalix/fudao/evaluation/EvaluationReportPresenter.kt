/*
 * Fetches a capsule evaluation detail from the data source and hands it to the view. The data
 * source is resolved from the DI container unless one is passed in.
 */
package com.allalix.fudao.evaluation

import com.allalix.hfs.fudao.datasource.di.dataSourceKodein
import com.allalix.hfs.fudao.datasource.repositories.api_v2.CapsuleEvaluationV2DataSource
import io.reactivex.rxkotlin.addTo
import org.kodein.di.direct
import org.kodein.di.generic.instance

class EvaluationReportPresenter(override val view: EvaluationReportContract.View,
                      private val dataSource: CapsuleEvaluationV2DataSource = dataSourceKodein().direct.instance()) : EvaluationReportContract.Presenter {

    override fun loadReport(id: String, deviceType: String) {
        // Errors are shown as a toast, and progress is dismissed in onFinally.
        dataSource.getCapsuleEvaluationDetail(id, deviceType).uiSubscribeBy(onError = {
            view.toast(it.localizedMessage)
        }, onFinally = {
            view.dismissProgress()
        }) {
            view.showReport(it)
        }.addTo(view.compositeDisposable())
    }
}
