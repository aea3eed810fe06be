package com.allalix.sc_error_question.vps

import com.allalix.base.Pagination
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ErrorQuestionListEntity
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.ErrorQuestionListDataSource
import com.allalix.sc_error_question.vps.contracts.ErrorQuestionListContract
import io.reactivex.disposables.CompositeDisposable
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * The error questions of one [status] ("prepared": still to learn, "finished": mastered), of one
 * subject at a time, a page at a time, grouped by the day they were recorded; and the student's
 * follower (the teacher who follows up on them).
 */
class ErrorQuestionListPresenter(
        override val view: ErrorQuestionListContract.View,
        private val status: String,
        private val dataSource: ErrorQuestionListDataSource = DataSourceKodeinHolder.module.direct.instance()
) : ErrorQuestionListContract.Presenter {

    override var isLoading: Boolean = false

    override var dataPagination: Pagination<ErrorQuestionListEntity> = pagination("", "", null)

    // Its own: switching the subject clears it (bindDataPagination), which must leave the view's
    // event subscriptions (a question marked mastered) in place.
    override val compositeDisposable: CompositeDisposable = CompositeDisposable()

    override fun loadFirstPage() {
        refresh()
        dataSource.loadFollowers().uiSubscribeBy(onError = { view.showFollower(null) }, onFail = { view.showFollower(null) }) {
            view.showFollower(it)
        }
    }

    override fun getLessonErrorList(subjectCode: String, lessonType: Int, data: ErrorQuestionListEntity?) =
            loadErrorList(0, subjectCode, "", lessonType, data)

    /** The list of [subjectCode] ("" every subject), of the source type [keyword] ("" every type). */
    override fun loadErrorList(page: Int, subjectCode: String, keyword: String, lessonType: Int, entity: ErrorQuestionListEntity?) {
        bindDataPagination(pagination(subjectCode, keyword, entity))
        refresh()
    }

    override fun reloadErrorQuestions() = refresh()

    private fun pagination(subjectCode: String, type: String, header: ErrorQuestionListEntity?) =
            dataSource.createErrorListPagination(subjectCode.toIntOrNull(), type.ifEmpty { null }, status, null, header)
}
