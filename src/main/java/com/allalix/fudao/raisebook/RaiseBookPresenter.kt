package com.allalix.fudao.raisebook

import com.allalix.hfs.fudao.datasource.channel.api_v1.KbpService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.WeakKnowledgeParam
import com.allalix.hfs.fudao.datasource.di.dataSourceKodein
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * Loads the student's weak knowledge points of one subject (all subjects for null) and hands them
 * to the page; an empty answer shows the empty page, a failed one the error page.
 */
class RaiseBookPresenter(
        override val view: RaiseBookContract.View,
        private val kbpService: KbpService = dataSourceKodein().direct.instance()
) : RaiseBookContract.Presenter {

    override fun filterBySubject(subject: String?) {
        kbpService.listWeakKnowledgePoints(WeakKnowledgeParam(subject = subject)).uiSubscribeBy(
                onError = {
                    view.showFailView()
                },
                onFail = {
                    view.toast(it.msg)
                    view.showFailView()
                },
                onFinally = {
                    view.finishRefresh()
                },
                onNext = {
                    if (it.isEmpty()) {
                        view.showEmptyView()
                    } else {
                        view.hideDefaultView()
                        view.onGetData(it)
                    }
                })
    }
}
