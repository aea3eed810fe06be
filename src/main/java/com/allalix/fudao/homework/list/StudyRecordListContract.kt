/*
 * Pairs a view and presenter for a loadable, refreshable list of StudentHistoryLessonNew records;
 * the view also exposes an Int through getSubjectString.
 */
package com.allalix.fudao.homework.list

import com.allalix.base.BaseView
import com.allalix.fudaobase.mvp.presenters.LoadRefreshPresenter
import com.allalix.fudaobase.mvp.views.LoadRefreshListView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.StudentHistoryLessonNew

interface StudyRecordListContract {

    interface View : BaseView<Presenter>, LoadRefreshListView<StudentHistoryLessonNew> {
        fun getSubjectString(): Int
    }

    interface Presenter : LoadRefreshPresenter<StudentHistoryLessonNew, View>

}
