/*
 * Fetches one learning goal's detail for a list of study plan ids and hands it to the view. The
 * view shows a progress indicator during the request; results go to onGetData, failure messages
 * become toasts, errors are only logged, and onFinally dismisses the progress.
 */
package com.allalix.fudao.lessonplan.goal.learninggoal

import app.log.AppLogger
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.StudyPlanIds
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.StudyPlanDataSource

import org.kodein.di.direct
import org.kodein.di.generic.instance

class LearningGoalPresenter(
        override val view: LearningGoalContract.View,
        private val studyPlanDataSource: StudyPlanDataSource = DataSourceKodeinHolder.module.direct.instance()
) : LearningGoalContract.Presenter {
    override fun getLearningGoalDetail(studyPlanIds: List<String>) {
        view.showProgress()
        studyPlanDataSource.learningGoalDetail(StudyPlanIds(studyPlanIds)).uiSubscribeBy(
                onError = {
                    AppLogger.error(it)
                },
                onFail = {
                    view.toast(it.msg)
                },
                onFinally = {
                    view.dismissProgress()
                },
                onNext = {
                    view.onGetData(it)
                })
    }
}
