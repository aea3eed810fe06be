/*
 * The presenter registers itself on its view at construction and takes the start time from the
 * HomeworkFragment that holds the view. loadAnswers first loads the homework's basis, then builds
 * the answer list either from the PDF or from each question in order. submitAnswers sends that
 * list with the time spent and routes the outcome to the view.
 */
package com.allalix.fudao.homework.answersheet

import android.support.v4.app.Fragment
import com.allalix.fudao.homework.homework.HomeworkFragment
import com.allalix.fudaoutil.extensions.getMessageForUser
import com.allalix.hfs.fudao.datasource.HfsException
import com.allalix.hfs.fudao.datasource.cache.DataSourceSettings
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkAnswer
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkCategoryDef
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.HomeworkDataSource
import io.reactivex.Flowable
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * Loads the answer of each question (the one kept on the device, else the server's) and hands
 * them in: each question's id with its answer (option keys or picture URLs). A stage evaluation
 * opens its report after; one handed in too late is refused and shows the report's way in.
 */
class AnswerSheetPresenter(override val view: AnswerSheetContract.View,
                           private val homeworkDataSource: HomeworkDataSource = DataSourceKodeinHolder.module.direct.instance())
    : AnswerSheetContract.Presenter {

    init {
        view.presenter = this
    }

    /**
     * Requires the view to be a Fragment whose parent is a HomeworkFragment; otherwise the casts
     * throw while the presenter is constructed.
     */
    private val startTime = ((view as Fragment).parentFragment as HomeworkFragment).startTime

    override fun loadAnswers(homeworkId: String) {
        homeworkDataSource.loadHomeworkBasis(homeworkId).concatMap { basis ->
            if (basis.data?.type == HomeworkCategoryDef.FILE) {
                // A FILE homework yields a single answer built from its PDF. The !! throws if the
                // PDF response has no data, and that throw errors the stream.
                homeworkDataSource.loadHomeworkPdf(homeworkId).concatMap { homeworkDataSource.createHomeworkAnswer(homeworkId, it.data!!) }
                        .map { listOf(it) }
            } else {
                homeworkDataSource.loadHomeworkQuestionsById(homeworkId).concatMap { result ->
                    val questions = result.data.orEmpty()
                    // concatMap keeps question order, so the answer at index 3 belongs to the
                    // fourth question. No questions gives an empty list and a finish count of 0.
                    Flowable.fromIterable(questions.withIndex())
                            .concatMap { (index, question) -> homeworkDataSource.submitQuestionAnswer(homeworkId, index, question) }
                            .toList().toFlowable()
                }
            }
        }.normalUiSubscribeBy(onError = {
            view.toast(it.getMessageForUser())
        }) {
            view.showAnswers(it.toMutableList())
            view.showFinishState(it.size)
        }
    }

    override fun submitAnswers(homeworkId: String, answers: List<HomeworkAnswer>) {
        view.showProgress("正在提交")
        val questions = answers.map { mapOf("questionId" to it.questionId, "answer" to it.tempAnswer.map { a -> a.answer }) }
        // The stage flag comes from pageSize being 1, and it decides both the expired dialog and
        // the stage report.
        val stage = DataSourceSettings.INSTANCE.pageSize == 1
        // Time spent is now minus startTime: a homework started at 1000 and submitted at 61000
        // sends 60000.
        homeworkDataSource.loadTaskResults(homeworkId, System.currentTimeMillis() - startTime, 0, questions).uiSubscribeBy(onError = {
            if (stage && (it as? HfsException)?.code == EXPIRED) {
                view.showStageExpiredDialog(homeworkId)
            } else {
                view.toast(it.getMessageForUser())
            }
        }, onFinally = {
            view.dismissProgress()
        }, onFail = {
            view.toast(it.msg)
        }) {
            if (stage) view.navigateToStageReport(homeworkId) else view.navigateToResult(it)
        }
    }

    companion object {
        /** The server's answer to answers handed in after the deadline. */
        const val EXPIRED = 4007
    }
}
