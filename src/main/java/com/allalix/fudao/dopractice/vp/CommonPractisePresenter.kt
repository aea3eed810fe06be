/*
 * Sends practice loading and submission to one of three specialised presenters, all built with the
 * same view. Each load method stores the given type pair and passes its second element to the
 * matching presenter. Submit calls then choose a presenter by the stored pair's first element. A
 * load or setType must therefore come before any submit, because the stored pair is the only state
 * linking the two.
 */
package com.allalix.fudao.dopractice.vp

import com.allalix.fudao.dopractice.vp.evaluation.EvaluationPractisePresenter
import com.allalix.fudao.dopractice.vp.lesson.LessonPractisePresenter
import com.allalix.fudao.dopractice.vp.normal.NormalPractisePresenter
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CommitSelfValuation
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CommitUserAnswer
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.SmartPlanReq

/**
 * 针对具体的练习情况采用不同的Presenter
 */
class CommonPractisePresenter(override val view: CommonPractiseContract.View) : CommonPractiseContract.Presenter {

    /**
     * Built lazily on first access, so only the presenters actually used get constructed.
     */
    private val lessonPresenter: LessonPractisePresenter by lazy {
        LessonPractisePresenter(view)
    }

    private val normalPresenter: NormalPractisePresenter by lazy {
        NormalPractisePresenter(view)
    }

    private val evaluationPresenter: EvaluationPractisePresenter by lazy {
        EvaluationPractisePresenter(view)
    }

    /**
     * The first element picks the submit target and the second is forwarded to load calls. It
     * starts as two empty strings, which match no submit branch.
     */
    private var currentType = Pair("", "")

    override fun setType(type: Pair<String, String>) {
        currentType = type
    }

    override fun loadEvaluation(id: String, type: Pair<String, String>) {
        currentType = type
        // Both evaluation loaders share this one instance. Here the type value comes before the
        // id, the reverse of loadLesson's order.
        evaluationPresenter.createPractise(type.second, id)
    }


    override fun loadLesson(timeTableId: String, type: Pair<String, String>) {
        currentType = type
        lessonPresenter.createPractise(timeTableId, type.second)
    }

    override fun loadNormal(id: String, startTime: Long, endTime: Long, number: Int, position: String, smartPlanReq: SmartPlanReq, type: Pair<String, String>) {
        currentType = type
        // currentType was assigned just above, so currentType.second equals type.second.
        normalPresenter.createPlanPractice(id, startTime, endTime, currentType.second, number, position, smartPlanReq)
    }

    override fun loadPlanEvaluation(smartPlanId: String, time: Long, type: Pair<String, String>) {
        currentType = type
        // This call differs from loadEvaluation only by the extra time argument.
        evaluationPresenter.createPractise(type.second, smartPlanId, time)
    }

    override fun submitAnswer(id: String, question: CommitUserAnswer) {
        // Exact string match: a first element such as "lesson", or the initial empty string,
        // matches no branch, so nothing is submitted and this class calls no view callback.
        when (currentType.first) {
            "lesson_practice" -> {
                lessonPresenter.submitUserAnswer(id, question)
            }
            "plan_practice" -> {
                normalPresenter.submitUserAnswer(id, question)
            }
            "plan_evaluation" -> {
                evaluationPresenter.submitUserAnswer(id, question)
            }
        }
    }

    override fun submitSelfValuation(id: String, question: CommitSelfValuation) {
        // Same routing as submitAnswer, so the stored type from the last load or setType also
        // decides where self-valuations go.
        when (currentType.first) {
            "lesson_practice" -> {
                lessonPresenter.submitSelfValuation(id, question)
            }
            "plan_practice" -> {
                normalPresenter.submitSelfValuation(id, question)
            }
            "plan_evaluation" -> {
                evaluationPresenter.submitSelfValuation(id, question)
            }
        }
    }
}
