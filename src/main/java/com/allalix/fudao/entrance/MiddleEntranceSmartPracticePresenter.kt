/*
 * Loads practice question sets from capsule evaluations, lesson-generated practice and smart
 * plans, and passes them back through the view contract. Each load shows progress, turns the raw
 * result into a PractiseInfo with mapResult (using an empty PractiseInfo as the default),
 * subscribes with uiSubscribeBy, and dismisses progress in onFinally. Sets that pass the checks
 * are recorded with the routed PracticeApi's updatePractise before the view's onDataSuccess is
 * called. For "depostTopic", "trace" and "mistakes", questions are regrouped by type and shuffled
 * within each group; evaluation sets also get an accuracy figure computed from each question's
 * result code.
 */
package com.allalix.fudao.entrance

import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.api.practice.PracticeApi
import com.allalix.fudaoutil.extensions.getMessageForUser
import com.allalix.hfs.fudao.datasource.mapResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CapsuleEvaluationDetail
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PlanEvaluationTypeStringDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PractiseInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.QuestionBp
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.ConsolidationReq
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.PractiseEntity
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.SmartPlanReq
import com.allalix.hfs.fudao.datasource.channel.api_v3.LessonsV3Service
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.api_v2.CapsuleEvaluationV2DataSource
import com.allalix.hfs.fudao.datasource.repositories.api_v2.SmartPlansV2DataSource
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * The data sources default to instances taken from the shared Kodein module, so a caller may pass
 * its own instead.
 */
class MiddleEntranceSmartPracticePresenter(
        override val view: MiddleEntranceSmartPracticeContract.View,
        private val capsuleEvaluationV2DataSource: CapsuleEvaluationV2DataSource = DataSourceKodeinHolder.module.direct.instance(),
        private val smartPlansV2DataSource: SmartPlansV2DataSource = DataSourceKodeinHolder.module.direct.instance(),
        private val stLessonsV3Service: LessonsV3Service = DataSourceKodeinHolder.module.direct.instance()
) : MiddleEntranceSmartPracticeContract.Presenter {

    /**
     * Toast text shown by loadPractiseInfo when the evaluation fetch errors or fails.
     */
    private val emptyQuestionTip = "此类题目较少，暂无其他题目需要练习哦～"
    /**
     * Resolved once through ARouter when the presenter is built; every load that reaches its
     * success branch records its PractiseInfo here under the practice type string.
     */
    private val practiceApi = ARouter.getInstance().navigation(PracticeApi::class.java)

    init {
        Pair("", "")
    }

    /**
     * Shared by fetchEvaluationNumber, which leaves timeTableId at -1, and fetchQuestions, which
     * passes startTime as timeTableId.
     */
    private fun loadEvaluationPractise(practiceType: String, id: String, timeTableId: Long = -1L) {
        view.showProgress()
        // Only the two plan-evaluation types build a ConsolidationReq from the parsed type code,
        // id and timeTableId; every other type fetches the detail by id alone, so timeTableId is
        // not used there.
        val source = when (practiceType) {
            "plan_evaluation_before_class",
            "plan_evaluation_consolidate" ->
                capsuleEvaluationV2DataSource.fetchCapsuleEvaluation(ConsolidationReq(
                        PlanEvaluationTypeStringDef.parseInt(practiceType), id, timeTableId))
            else ->
                capsuleEvaluationV2DataSource.getCapsuleEvaluationDetail(id, null)
        }.mapResult(PractiseInfo()) { result ->
            when {
                result.data == null -> PractiseInfo()
                else -> {
                    val details = result.data ?: CapsuleEvaluationDetail()
                    val questions = details.questions.map { it.getQuestionBp("", "") }.toMutableList()
                    // myAccuracy is the average score scaled by 1000. For example, results 1, 2, 0
                    // and 1 give (1 + 0.5 + 0 + 1) / 4 = 0.625, stored as 625.
                    PractiseInfo(details.id, grade = details.grade, name = details.name,
                            questions = questions,
                            myAccuracy = if (questions.isNotEmpty()) averageScoreOf(questions).times(1000) else 0f)
                }
            }
        }

        source.uiSubscribeBy(
                onError = {
                    view.onDataError()
                },
                onFinally = {
                    view.dismissProgress()
                },
                onFail = {
                    view.onDataError()
                },
                onNext = {
                    when {
                        // A set flagged with questionIsNullTag goes to the empty-question state
                        // and is not passed to updatePractise.
                        it.questionIsNullTag -> view.onShowQuestionIsNull()
                        else -> {
                            practiceApi.updatePractise(practiceType, it)
                            view.onDataSuccess(it)
                        }
                    }
                })
    }

    // Right answers count 1, half-right answers 0.5
    private fun averageScoreOf(questionBps: List<QuestionBp>): Float {
        // The sum is divided by the list size, so an empty list would give NaN; that is why the
        // caller checks isNotEmpty first.
        return questionBps.fold(0f) { acc, questionBp ->
            acc + if (questionBp.result == 1) 1f
            else if (questionBp.result == 2) .5f else 0f
        }.div(questionBps.size)
    }

    /**
     * Regroups questions by type in the order given by info.questionType and shuffles each group.
     * The same info object is mutated and returned, and null yields a fresh PractiseInfo.
     */
    private fun sortPractiseInfoByType(info: PractiseInfo?): PractiseInfo {
        if (info == null) {
            return PractiseInfo()
        }
        val typeList = mutableListOf<String>()
        info.questionType.forEach {
            typeList.add(it.type)
        }

        //根据type把题目分类
        val map = mutableMapOf<String, MutableList<QuestionBp>>()
        val newQuestionList = mutableListOf<QuestionBp>()
        info.questions?.forEach {
            val type = it.type
            // The first question of a type creates that type's bucket and later ones append to it,
            // so the server order is kept until the shuffle.
            if (map[type] == null) {
                val items = mutableListOf<QuestionBp>()
                map[type] = items
                items.add(it)
            } else {
                map[type]?.add(it)
            }
        }
        //顺序添加分类好的题目
        typeList.forEach { type ->
            map[type]?.let { newQuestionList.addAll(it.shuffled()) }
        }
        // Questions whose type is missing from questionType never reach newQuestionList. For
        // example, types A, B with questions a1, b1, a2, c1 give a shuffled {a1, a2} followed by
        // b1, and c1 is dropped.
        info.questions = newQuestionList
        return info
    }

    override fun refresh() {

    }

    override fun fetchEvaluationNumber(id: String, type: Pair<String, String>) {
        // Only the second element of type is read, as the practice type.
        loadEvaluationPractise(type.second, id)
    }

    override fun fetchPractise(timeTableId: String, type: Pair<String, String>) {
        this.view.showProgress()
        val source = stLessonsV3Service
                .createPractise(PractiseEntity(timeTableId, type.second))
                .mapResult(PractiseInfo()) {
                    // Only these three types are regrouped and shuffled; any other type passes the
                    // data through as returned.
                    if (listOf("depostTopic", "trace", "mistakes").contains(type.second)) {
                        sortPractiseInfoByType(it.data)
                    } else {
                        it.data!!
                    }
                }
        source.uiSubscribeBy(
                onError = {
                    view.toast(it.getMessageForUser())
                    view.onDataError()
                },
                onFinally = {
                    view.dismissProgress()
                },
                onFail = {
                    view.onDataError()
                },
                onNext = {
                    when {
                        // A set with no id or no questions counts as a data error, so neither
                        // updatePractise nor onDataSuccess runs.
                        it.id.isNullOrEmpty() || it.questions.isEmpty() -> view.onDataError()
                        else -> {
                            practiceApi.updatePractise(type.second, it)
                            view.onDataSuccess(it)
                        }
                    }
                })
    }


    override fun fetchSmartPlan(
            id: String,
            startTime: Long,
            endTime: Long,
            page: Int,
            position: String,
            smartPlanReq: SmartPlanReq,
            type: Pair<String, String>
    ) {
        // Of the parameters, only smartPlanReq and type.second are read; the request alone decides
        // what is fetched.
        this.view.showProgress()
        val source = smartPlansV2DataSource.fetchSmartPlan(smartPlanReq).mapResult(PractiseInfo()) {
            // Applies the same three-type regrouping rule as fetchPractise.
            if (listOf("depostTopic", "trace", "mistakes").contains(type.second)) {
                sortPractiseInfoByType(it.data)
            } else {
                it.data!!
            }
        }

        source.uiSubscribeBy(
                onError = {
                    view.onDataError()
                },
                onFinally = {
                    view.dismissProgress()
                },
                onFail = {
                    view.onDataError()
                },
                onNext = {
                    when {
                        it.id.isNullOrEmpty() || it.questions.isEmpty() -> view.onDataError()
                        else -> {
                            practiceApi.updatePractise(type.second, it)
                            view.onDataSuccess(it)
                        }
                    }
                })
    }

    override fun loadPractiseInfo(practiceType: String, smartPlanId: String, startTime: Long) {
        view.showProgress()
        // Only completeNum is read from the evaluation and handed to setEvaluationNumber.
        // startTime fills the ConsolidationReq slot that loadEvaluationPractise fills with
        // timeTableId, and on error or fail the user sees emptyQuestionTip rather than a
        // data-error state.
        capsuleEvaluationV2DataSource.fetchCapsuleEvaluation(ConsolidationReq(
                PlanEvaluationTypeStringDef.parseInt(practiceType), smartPlanId, startTime)).uiSubscribeBy(
                onError = {
                    view.toast(emptyQuestionTip)
                },
                onFinally = {
                    view.dismissProgress()
                },
                onFail = {
                    view.toast(emptyQuestionTip)
                },
                onNext = {
                    view.setEvaluationNumber(it.completeNum)
                })
    }

    override fun fetchQuestions(smartPlanId: String, startTime: Long, type: Pair<String, String>) {
        // startTime is passed through as timeTableId, which matters only for the two
        // plan-evaluation types.
        loadEvaluationPractise(type.second, smartPlanId, startTime)
    }
}
