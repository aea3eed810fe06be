/*
 * Pairs a view and presenter for a paged list of error questions. The view reuses the shared
 * load/refresh list view for ErrorQuestionListEntity and also shows a nullable Follower. The
 * presenter adds loading by subject, lesson type, keyword and page.
 */
package com.allalix.sc_error_question.vps.contracts

import com.allalix.base.BaseView
import com.allalix.fudaobase.mvp.presenters.LoadRefreshPresenter
import com.allalix.fudaobase.mvp.views.LoadRefreshListView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ErrorQuestionListEntity
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.Follower

interface ErrorQuestionListContract {
    interface View: BaseView<Presenter>,  LoadRefreshListView<ErrorQuestionListEntity> {
        fun showFollower(follower: Follower?)
    }
    interface Presenter: LoadRefreshPresenter<ErrorQuestionListEntity, View> {
        /**
         * subjectCode defaults to an empty string and data to null, so a caller may pass only
         * lessonType.
         */
        fun getLessonErrorList(subjectCode:String = "",
                               lessonType:Int,
                               data: ErrorQuestionListEntity?= null)
        fun loadErrorList(page: Int,
                          subjectCode:String,
                          keyword:String,
                          lessonType:Int,
                          entity: ErrorQuestionListEntity?)
        fun reloadErrorQuestions()
    }
}
