/*
 * MVP contract for a paged study record list of StudentHistoryLessonNew items. View joins
 * BaseView, bound to this Presenter, with load and refresh list callbacks, and Presenter narrows
 * LoadRefreshPresenter to the same item and View types.
 */
package com.allalix.fudao.lesson.detail.review_list

import com.allalix.base.BaseView
import com.allalix.fudaobase.mvp.presenters.LoadRefreshPresenter
import com.allalix.fudaobase.mvp.views.LoadRefreshListView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.StudentHistoryLessonNew

interface StudyRecordListContract {
    interface View : BaseView<StudyRecordListContract.Presenter>, LoadRefreshListView<StudentHistoryLessonNew> {
        fun getSubjectString(): Int
    }

    interface Presenter : LoadRefreshPresenter<StudentHistoryLessonNew, View>

}
