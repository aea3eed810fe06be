package com.allalix.fudao.utils

import android.content.Context
import com.allalix.fudao.exercise.ExerciseInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.KbKnowledge
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.KbQuestion
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PractiseInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.UserAnswer
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.PractiseEntity
import com.allalix.hfs.fudao.datasource.channel.api_v3.LessonsV3Service
import com.allalix.hfs.fudao.datasource.channel.db.entities.AnswerInfoConverter
import com.allalix.hfs.fudao.datasource.channel.db.entities.LocalExerciseInfo
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * What the practice pages hand each other: turning a fetched practice into its question pages and
 * the cached answers back into what is submitted, the practice a report's analysis opens, and the
 * questions the self-assessment page goes through.
 */
object PractiseHelper {
    val instance: PractiseHelper
        get() = this

    private val converter = AnswerInfoConverter()

    /** The practice whose analysis pages are open. */
    var practiseInfo: PractiseInfo = PractiseInfo()
        private set

    /** The handed-in written questions the student assesses next. */
    var selfAssessmentList: List<ExerciseInfo> = emptyList()
        private set

    /**
     * Creates the practice of a lesson ([type] "depostTopic", "trace", …) and keeps it for the
     * practice page under its type. [jumpAble] gets 1 when it can be opened, 0 when the server
     * refused it (the student's information is incomplete), -1 when the request failed.
     */
    fun startPractise(ctx: Context, timeTableId: String, type: String, disposable: CompositeDisposable, jumpAble: (Int) -> Unit) {
        val lessons = DataSourceKodeinHolder.module.direct.instance<LessonsV3Service>()
        lessons.createPractise(PractiseEntity(timeTableId, type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = { jumpAble(-1) }, onNext = { result ->
                    val info = result.data
                    if (result.success && info != null && info.id.isNotEmpty()) {
                        PractiseStorage.store.save(type, info)
                        jumpAble(1)
                    } else {
                        jumpAble(0)
                    }
                })
                .addTo(disposable)
    }

    /** The question pages of a practice, in its order; the answers of a handed-in practice come along. */
    fun toExerciseList(info: PractiseInfo): MutableList<ExerciseInfo> =
            info.questions.mapIndexed { index, question ->
                val kbQuestion = KbQuestion(question.id, question.subject, question.type, question.difficulty.toFloat(),
                        blocks = question.kbQuestionBlocks, knowledges = knowledgesOf(question.kbQuestionBlocks.knowledges))
                ExerciseInfo(
                        questionId = question.id,
                        practiceId = info.id,
                        index = index,
                        type = 1,
                        style = styleOf(question.type),
                        modelType = question.type,
                        kbQuestion = kbQuestion,
                        difficulty = kbQuestion.difficulty,
                        labelList = question.evaluationLabel,
                        score = question.score.toInt(),
                        isSubmit = question.isSubmit,
                        result = question.result,
                        studentAnswers = question.userAnswers.toMutableList(),
                        quesPracticeNum = question.finishCount,
                        accuracy = question.awsRate,
                        averageAccuracy = question.askRate)
            }.toMutableList()

    /** The knowledge points the blocks name: the bank sends them as names or as objects with a name. */
    private fun knowledgesOf(knowledges: Any?): List<KbKnowledge> =
            (knowledges as? List<*>).orEmpty().mapNotNull {
                when (it) {
                    is String -> KbKnowledge(name = it)
                    is Map<*, *> -> KbKnowledge(it["id"]?.toString().orEmpty(), it["name"]?.toString().orEmpty())
                    else -> null
                }
            }

    private fun styleOf(typeName: String) = when (typeName) {
        "单选题" -> 1
        "多选题" -> 2
        else -> 3
    }

    /** The cached answers as they are handed in, with each question's time in whole seconds. */
    fun buildUserAnswers(local: List<LocalExerciseInfo>): List<UserAnswer> =
            local.sortedBy { it.index }.map {
                UserAnswer(it.questionId, converter.fromJson(it.studentAnswer), ((it.duration + 500) / 1000).toInt())
            }

    /** The score a written question earns for its assessment: all of it when right, half when half right. */
    fun calculateScore(commentResult: Int, score: Int): Int = when (commentResult) {
        1 -> score
        2 -> score / 2
        else -> 0
    }

    /** The practice types whose report is the practice report (the others have the breakthrough report). */
    fun firstReportType() = "beforeClass"

    fun secondReportType() = "capacity"

    fun thirdReportType() = "mistakes"

    /** The type of the pre-class practice. */
    fun getPractiseKeyByGrade() = "beforeClass"

    /** Keeps a fetched practice for the pages that open it by its key. */
    fun savePractise(key: String, info: PractiseInfo) {
        PractiseStorage.store.save(key, info)
    }

    /** The practice kept under [type], or an empty one. */
    fun loadPractiseInfo(type: String): PractiseInfo = PractiseStorage.store.load(type) ?: PractiseInfo()

    fun savePractiseInfo(info: PractiseInfo) {
        practiseInfo = info
    }

    fun setSelfAssessmentList(list: List<ExerciseInfo>) {
        selfAssessmentList = list
    }
}
