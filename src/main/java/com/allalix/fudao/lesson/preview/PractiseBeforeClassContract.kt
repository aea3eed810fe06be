/*
 * MVP contract for pre-class practice: the Presenter loads data for a timetable id and a (module,
 * type) pair, then answers through onDataSuccess or onDataError.
 */
package com.allalix.fudao.lesson.preview

import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PractiseInfo

interface PractiseBeforeClassContract {
    interface View : BaseView<Presenter> {
        fun onDataSuccess(practiseInfo: PractiseInfo)

        fun onDataError()
    }

    interface Presenter : BasePresenter<View> {
        fun loadPractise(timeTableId: String, practiseModuleAndType: Pair<String, String>)
    }
}
