/*
 * Presenter for a practice screen: it loads a practice for a timetable entry from the lessons
 * service and sends answers and self-valuations through the practice data source. Each public
 * method shows progress on the view first and passes four callbacks to uiSubscribeBy, with
 * onFinally dismissing the progress. For three practice types, the loaded questions are reordered
 * into groups following the practice's list of question types before the view receives them.
 */
package com.allalix.fudao.dopractice.vp.lesson

import com.allalix.fudao.dopractice.vp.CommonPractiseContract
import com.allalix.base.BasePresenter
import com.allalix.fudaoutil.extensions.getMessageForUser
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CommitSelfValuation
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CommitUserAnswer
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PractiseInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.QuestionBp
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.PractiseEntity
import com.allalix.hfs.fudao.datasource.channel.api_v3.LessonsV3Service
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.mapResult
import com.allalix.hfs.fudao.datasource.repositories.PracticeDataSource

import org.kodein.di.direct
import org.kodein.di.generic.instance

class LessonPractisePresenter(override val view: CommonPractiseContract.View,
                              private val stLessonsV3Service: LessonsV3Service =
                                      DataSourceKodeinHolder.module.direct.instance(),
                              private val practiceDataSource: PracticeDataSource = DataSourceKodeinHolder.module.direct.instance()) : BasePresenter<CommonPractiseContract.View> {

    /**
     * Both the onFail and onError callbacks toast a message and then call submitAnswerFail. The
     * onFail one uses the msg of its argument and the onError one uses getMessageForUser.
     */
    fun submitUserAnswer(id: String, question: CommitUserAnswer) {
        view.showProgress("提交作答结果")
        practiceDataSource.commitUserAnswer(id, question)
                .uiSubscribeBy(
                        onNext = {
                            view.submitAnswerSuccess()
                        },
                        onFail = {
                            view.toast(it.msg)
                            view.submitAnswerFail()
                        },
                        onError = {
                            view.toast(it.getMessageForUser())
                            view.submitAnswerFail()
                        },
                        onFinally = {
                            view.dismissProgress()
                        })
    }

    // Regroups the questions by type, following the order of the question types.
    private fun groupQuestionsByType(info: PractiseInfo?): PractiseInfo {
        // A null info skips this block entirely, so the fallback on the return line hands back a
        // new empty PractiseInfo.
        info?.apply {
            val questionTypes = questionType.map { it.type }
            val maps = mutableMapOf<String, MutableList<QuestionBp>>()
            val result = mutableListOf<QuestionBp>()
            // The questions are bucketed by type, and each bucket keeps their original relative
            // order. A null questions list leaves every bucket empty, so questions ends up as an
            // empty list.
            questions?.forEach {
                val type = it.type
                if (!maps.containsKey(type)) {
                    mutableListOf<QuestionBp>().let { questionList ->
                        maps[type] = questionList
                        questionList.add(it)
                    }
                } else {
                    maps[type]?.add(it)
                }
            }
            // Example: types [A, B] with questions a1, b1, a2, c1 gives buckets A=[a1, a2], B=[b1]
            // and C=[c1], and the result is a1, a2, b1. A question whose type is absent from
            // questionType is dropped, and a type listed twice appends its bucket twice.
            questionTypes.forEach { type ->
                maps[type]?.let {
                    result.addAll(it.toList())
                }
            }
            // The same info instance is changed in place and then returned.
            this.questions = result
        }
        return info ?: PractiseInfo()
    }

    fun createPractise(timeTableId: String, type: String) {
        view.showProgress()
        stLessonsV3Service.createPractise(PractiseEntity(timeTableId, type))
                .mapResult(PractiseInfo(), mapper = {
                    if (listOf("depostTopic", "trace", "mistakes").contains(type)) {
                        groupQuestionsByType(it.data)
                    } else {
                        // The non-null assertion throws a NullPointerException when data is null.
                        // The grouped branch instead falls back to an empty PractiseInfo.
                        it.data!!
                    }
                })
                .uiSubscribeBy(
                        onNext = {
                            view.onDataSuccess(it)
                        },
                        onFail = {
                            view.onDataError()
                        },
                        onError = {
                            view.toast(it.getMessageForUser())
                            view.onDataError()
                        },
                        onFinally = {
                            view.dismissProgress()
                        }
                )
    }

    fun submitSelfValuation(id: String, question: CommitSelfValuation) {
        view.showProgress()
        // Every question in the payload has its stuScore set to null before the commit, which
        // changes the caller's object.
        question.question.forEach {
            it.stuScore = null
        }
        practiceDataSource.commitSelfValuation(id, question)
                .uiSubscribeBy(
                        onNext = {
                            view.submitSelfValuationSuccess()
                        },
                        onFail = {
                            view.toast(it.msg)
                            view.submitSelfValuationFail()
                        },
                        onError = {
                            view.toast(it.getMessageForUser())
                        },
                        onFinally = {
                            view.dismissProgress()
                        }
                )
    }

}
