/*
 * Loads practice and evaluation data for a report screen and reports the outcome to the view. Each
 * public method subscribes to one data source or service through uiSubscribeBy and maps the
 * outcome to view callbacks: errors and failures become error states, and results go to the view.
 * Evaluation responses are rebuilt into PractiseInfo, with accuracy computed by averageScore. For
 * some practice types, questions are regrouped by type through regroupQuestions. The create
 * methods show progress first and dismiss it in onFinally, and on success they pass the info to
 * practiceApi.updatePractise before notifying the view.
 */
package com.allalix.fudao.report.lesson

import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.api.practice.PracticeApi
import com.allalix.fudaoutil.extensions.getMessageForUser
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PlanEvaluationTypeStringDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PractiseInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.QuestionBp
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.ConsolidationReq
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.PractiseEntity
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.SmartPlanReq
import com.allalix.hfs.fudao.datasource.channel.api_v3.LessonsV3Service
import com.allalix.hfs.fudao.datasource.di.dataSourceKodein
import com.allalix.hfs.fudao.datasource.mapResult
import com.allalix.hfs.fudao.datasource.repositories.PracticeDataSource
import com.allalix.hfs.fudao.datasource.repositories.api_v2.CapsuleEvaluationV2DataSource
import com.allalix.hfs.fudao.datasource.repositories.api_v2.SmartPlansV2DataSource
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * Every dependency defaults to an instance from dataSourceKodein, so callers can pass their own
 * sources instead.
 */
class PracticeReportPresenter(override val view: PracticeReportContract.View,
                              private val practiceDataSource: PracticeDataSource = dataSourceKodein().direct.instance(),
                              private val capsuleEvaluationDataSource: CapsuleEvaluationV2DataSource = dataSourceKodein().direct.instance(),
                              private val smartPlansDataSource: SmartPlansV2DataSource = dataSourceKodein().direct.instance(),
                              private val lessonsService: LessonsV3Service = dataSourceKodein().direct.instance()) : PracticeReportContract.Presenter {

    override fun getEvaluationPracticeInfo(id: String) {
        // The detail is fetched with a null second argument, and its questions are converted into
        // QuestionBp items before building the report.
        capsuleEvaluationDataSource.getCapsuleEvaluationDetail(id, null).mapResult(PractiseInfo()) { result ->
            result.data?.let { data ->
                val questions = data.questions.map { it.getQuestionBp("", "") }.toMutableList()
                // Duration is the sum of each question's answerDuration converted to Int. Accuracy
                // is scaled by 1000, so results 1, 2 and 0 give (1 + 0.5 + 0) / 3 = 0.5, then 500.
                PractiseInfo(id = data.id, grade = data.grade, duration = questions.sumBy { it.answerDuration.toInt() }.toLong(),
                        name = data.name, questions = questions,
                        myAccuracy = if (questions.isNotEmpty()) averageScore(questions) * 1000 else 0f)
            } ?: run {
                // A response without data becomes an empty PractiseInfo rather than an error.
                PractiseInfo()
            }
        }.uiSubscribeBy(onError = {
            view.showError()
        }, onFail = {
            view.showError()
            view.toast(it.msg)
        }, onNext = {
            view.showResult(it)
        })
    }


    /**
     * The data source already yields PractiseInfo, so no mapping step is applied here.
     */
    override fun getPracticeInfo(id: String) {
        practiceDataSource.getPractiseInfo(id).uiSubscribeBy(onError = {
            view.showError()
        }, onFail = {
            view.showError()
            view.toast(it.msg)
        }, onNext = {
            view.showResult(it)
        })
    }

    /**
     * Resolved once through the ARouter when the presenter is constructed.
     */
    private val practiceApi = ARouter.getInstance().navigation(PracticeApi::class.java)

    /**
     * Averages per-question credit: result 1 earns full credit, 2 earns half, and any other value
     * earns none. Callers check for an empty list first, because dividing 0f by a size of zero
     * yields NaN.
     */
    private fun averageScore(list: List<QuestionBp>): Float {
        var score = 0f
        list.forEach { question ->
            score += when (question.result) {
                1 -> 1f
                2 -> 0.5f
                else -> 0f
            }
        }
        // For results 1, 1 and 3 the sum is 2, and 2 / 3 is about 0.667.
        return score / list.size
    }

    // Orders the questions by the order of the question types
    private fun regroupQuestions(info: PractiseInfo?): PractiseInfo {
        // Null info skips regrouping and falls through to an empty PractiseInfo on the return.
        if (info != null) {
            // The declared questionType entries fix the output order of the type groups.
            val types = mutableListOf<String>()
            info.questionType.forEach {
                types.add(it.type)
            }
            // Questions are bucketed by type, and within each bucket they keep their arrival order
            // until the shuffle.
            val questionMaps = mutableMapOf<String, MutableList<QuestionBp>>()
            val questionsList = mutableListOf<QuestionBp>()
            info.questions?.forEach {
                val type = it.type
                if (questionMaps.containsKey(type)) {
                    questionMaps[type]?.add(it)
                } else {
                    questionMaps[type] = mutableListOf<QuestionBp>().apply { add(it) }
                }
            }
            // Only types listed in questionType are emitted, so questions of any other type are
            // left out of the result. Each group is shuffled, so the order within a type differs
            // between calls.
            types.forEach { type ->
                questionMaps[type]?.let { list ->
                    questionsList.addAll(list.shuffled())
                }
            }
            // The info object is modified in place and returned, not copied.
            info.questions = questionsList
        }
        return info ?: PractiseInfo()
    }

    /**
     * The second element of the type pair is the practice type key sent to the service and to
     * updatePractise.
     */
    override fun createPractise(timeTableId: String, type: Pair<String, String>) {
        view.showProgress()
        val practise = PractiseEntity(timeTableId, type.second)
        lessonsService.createPractise(practise).mapResult(PractiseInfo()) {
            // Only these three practice types have their questions regrouped by type order; other
            // types use the returned data as is.
            if (listOf("depostTopic", "trace", "mistakes").contains(type.second)) {
                regroupQuestions(it.data)
            } else {
                it.data!!
            }
        }.uiSubscribeBy(onError = {
            view.toast(it.getMessageForUser())
            view.onDataError()
        }, onFinally = {
            view.dismissProgress()
        }, onFail = {
            view.onDataError()
        }, onNext = {
            if (it.id.isNullOrEmpty() || it.questions.isNullOrEmpty()) {
                // A result with an empty id or no questions counts as a data error even when the
                // request succeeded.
                view.onDataError()
            } else {
                // The practice is handed to practiceApi before the view is told of success.
                practiceApi.updatePractise(type.second, it)
                view.onDataSuccess(it)
            }
        })
    }

    override fun createPlanPractise(id: String, startTime: Long, endTime: Long, index: Int, position: String, smartPlanReq: SmartPlanReq, type: Pair<String, String>) {
        view.showProgress()
        // The plan practice is fetched from smartPlanReq alone; the other parameters are not read
        // here.
        smartPlansDataSource.fetchSmartPlan(smartPlanReq).mapResult(PractiseInfo()) {
            if (listOf("depostTopic", "trace", "mistakes").contains(type.second)) {
                regroupQuestions(it.data)
            } else {
                it.data!!
            }
        }.uiSubscribeBy(onError = {
            view.onDataError()
        }, onFinally = {
            view.dismissProgress()
        }, onFail = {
            view.onDataError()
        }, onNext = {
            if (it.id.isNullOrEmpty() || it.questions.isNullOrEmpty()) {
                // The same empty-id or empty-questions check as createPractise applies.
                view.onDataError()
            } else {
                practiceApi.updatePractise(type.second, it)
                view.onDataSuccess(it)
            }
        })
    }

    /**
     * The result from fetchPractiseInfo is passed to the view without mapping.
     */
    override fun getPlanPractice(id: String) {
        smartPlansDataSource.fetchPractiseInfo(id).uiSubscribeBy(onError = {
            view.showError()
        }, onFail = {
            view.showError()
            view.toast(it.msg)
        }, onNext = {
            view.showResult(it)
        })
    }


    override fun createPlanEvaluation(smartPlanId: String, time: Long, type: Pair<String, String>) {
        view.showProgress()
        // The before-class and consolidate types request a new evaluation, with the type string
        // converted through PlanEvaluationTypeStringDef.parseInt. Any other type loads the
        // existing detail for smartPlanId.
        when (type.second) {
            "plan_evaluation_before_class", "plan_evaluation_consolidate" ->
                capsuleEvaluationDataSource.fetchCapsuleEvaluation(
                        ConsolidationReq(PlanEvaluationTypeStringDef.parseInt(type.second), smartPlanId, time))

            else -> capsuleEvaluationDataSource.getCapsuleEvaluationDetail(smartPlanId, null)


        }.mapResult(PractiseInfo()) { result ->
            result.data?.let { data ->
                val questions = data.questions.map { it.getQuestionBp("", "") }.toMutableList()
                // Unlike getEvaluationPracticeInfo, no duration is computed here.
                PractiseInfo(id = data.id, grade = data.grade, name = data.name,
                        myAccuracy = if (questions.isNotEmpty()) averageScore(questions) * 1000 else 0f,
                        questions = questions)
            } ?: run {
                PractiseInfo()
            }
        }.uiSubscribeBy(onError = {
            view.onDataError()
        }, onFinally = {
            view.dismissProgress()
        }, onFail = {
            view.onDataError()
        }, onNext = {
            if (it.questionIsNullTag) {
                // Success is decided by questionIsNullTag, not by checking the id or questions as
                // the other create methods do.
                view.onShowQuestionIsNull()
            } else {
                practiceApi.updatePractise(type.second, it)
                view.onDataSuccess(it)
            }
        })
    }

}
