package com.allalix.sc_error_question.utils

import com.allalix.base.uiSubscribeBy
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.RecommendQuestionEntity
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.DoPractiseDataSource
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * Gets the questions recommended to practise after an error question ready before the practice
 * opens, and tells which page takes them: 0 there are none, 1 the choice practice, 2 the
 * self-assessment of written questions. The questions stay here for that page.
 */
object PrePractiseHelper {

    /** The questions of the practice being prepared or made, and the error question they follow. */
    var questions: List<RecommendQuestionEntity> = emptyList()
        private set
    var mistakeId: String = ""
        private set

    fun reset() {
        questions = emptyList()
        mistakeId = ""
    }

    fun prePractise(mistakeId: String, disposable: CompositeDisposable, back: (Int) -> Unit) =
            prepare(mistakeId, disposable, false, back)

    /**
     * Loads the recommended questions of [mistakeId]; [again] drops the answers kept from an
     * earlier try of them first, so the practice starts blank.
     */
    fun prepare(mistakeId: String, disposable: CompositeDisposable, again: Boolean, back: (Int) -> Unit) {
        val dataSource = DataSourceKodeinHolder.module.direct.instance<DoPractiseDataSource>()
        dataSource.loadRecommendQuestions(mistakeId)
                .flatMap { result ->
                    val list = result.data.orEmpty()
                    if (!result.success || !again || list.isEmpty()) Flowable.just(result)
                    else Flowable.fromIterable(list).concatMap { dataSource.countRecommendAnswers(it.id) }.toList().toFlowable().map { result }
                }
                .uiSubscribeBy(onError = { back(-1) }) { result ->
                    val list = result.data.orEmpty()
                    when {
                        !result.success -> back(-1)
                        list.isEmpty() -> back(0)
                        else -> {
                            questions = list
                            this.mistakeId = mistakeId
                            back(if (list.first().questionStyle == 3) 2 else 1)
                        }
                    }
                }.addTo(disposable)
    }
}
