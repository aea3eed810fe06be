/*
 * Drives a capsule detail screen by loading red-dot flags, lesson lists and evaluation status from
 * data sources and passing the results to the view. Each load method first shows a progress
 * indicator. It then subscribes to a data source stream through uiSubscribeBy, hands the result or
 * a fallback to the view, and dismisses the progress indicator in the onFinally callback.
 */
package com.allalix.fudao.capsule

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CapsuleRedDot
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.CapsuleEvaluationDataSource
import com.allalix.hfs.fudao.datasource.repositories.SmartPlansDataSource
import com.allalix.hfs.fudao.datasource.repositories.api_v2.CapsuleEvaluationV2DataSource

import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * Each data source defaults to an instance resolved from the DataSourceKodeinHolder container, and
 * callers may pass their own instances instead.
 */
class CapsuleDetailPresenter(override val view: CapsuleDetailContract.View,
                             private val smartPlansDataSource: SmartPlansDataSource = DataSourceKodeinHolder.module.direct.instance(),
                             capsuleEvaluationDataSource: CapsuleEvaluationDataSource = DataSourceKodeinHolder.module.direct.instance(),
                             private val capsuleEvaluationV2DataSource: CapsuleEvaluationV2DataSource = DataSourceKodeinHolder.module.direct.instance())
    : CapsuleDetailContract.Presenter {
    override fun loadCapsuleRedDot(planId: String, capsuleId: String) {
        view.showProgress()
        // Both onError and onFail show a CapsuleRedDot with all three flags false, so the view
        // still receives a state when loading fails.
        smartPlansDataSource.getCapsuleRedDot(planId, capsuleId).uiSubscribeBy(onError = {
            //获取失败,展示默认的红点状态
            view.showCapsuleRedDot(CapsuleRedDot(false, false, false))
        }, onNext = {
            view.showCapsuleRedDot(it)
        }, onFail = {
            //获取失败,展示默认的红点状态
            view.showCapsuleRedDot(CapsuleRedDot(false, false, false))
        }, onFinally = {
            view.dismissProgress()


        })
    }

    override fun loadCapsuleLessons(planId: String, capsuleId: String) {
        view.showProgress()
        // Both failure callbacks pass an empty list, so the view receives a list in every outcome
        // that reaches a callback.
        smartPlansDataSource.getCapsuleLesson(planId, capsuleId).uiSubscribeBy(onError = {
            //获取失败,展示空列表
            view.showCapsuleLesson(emptyList())
        }, onNext = {
            view.showCapsuleLesson(it)
        }, onFail = {
            //获取失败,展示空列表
            view.showCapsuleLesson(emptyList())
        }, onFinally = {
            view.dismissProgress()


        })
    }

    /**
     * Uses the evaluation detail only to choose where to navigate, and passes type through
     * unchanged to whichever destination is chosen.
     */
    override fun loadCapsuleStatus(type: String, id: String) {
        view.showProgress()
           // The id is requested with the fixed "mobile" argument. onError toasts a network error
           // and onFail toasts a data error, and neither of them navigates.
           capsuleEvaluationV2DataSource.getCapsuleEvaluationDetail(id, "mobile").uiSubscribeBy(onError = {
               view.toast("网络错误")
           }, onNext = {
               if (it.originReport == null){
                   // A null originReport routes to the homework screen, and any non-null report
                   // routes to the report screen.
                   view.gotoHomework(type)
               }else{
                   view.gotoReport(type)
               }
           }, onFail = {
               view.toast("数据错误")
           }, onFinally = {
               view.dismissProgress()
           })
    }

}
