package com.allalix.fudao.homework.answersheet

import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkAnswer
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TaskResult

/**
 * The answer sheet of a homework or stage evaluation: every question's answer as kept on the
 * device, and handing them in.
 */
interface AnswerSheetContract {
    interface View : BaseView<Presenter> {
        fun showAnswers(answers: MutableList<HomeworkAnswer>)
        fun showFinishState(questionCount: Int)
        fun navigateToResult(tasks: List<TaskResult>)
        fun navigateToStageReport(homeworkId: String)
        fun showStageExpiredDialog(homeworkId: String)
    }

    interface Presenter : BasePresenter<View> {
        fun loadAnswers(homeworkId: String)
        fun submitAnswers(homeworkId: String, answers: List<HomeworkAnswer>)
    }
}
