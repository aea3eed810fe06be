/*
 * Pairs the screen and its presenter: the presenter fetches a goal's detail for a set of study
 * plan ids and returns it through onGetData.
 */
package com.allalix.fudao.lessonplan.goal.learninggoal

import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LearningGoalDetail

interface LearningGoalContract {
    interface View : BaseView<Presenter> {
        fun onGetData(learningGoalDetail: LearningGoalDetail)
    }

    interface Presenter : BasePresenter<View> {
        fun getLearningGoalDetail(studyPlanIds: List<String>)
    }
}
