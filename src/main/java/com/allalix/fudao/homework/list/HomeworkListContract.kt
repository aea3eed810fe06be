package com.allalix.fudao.homework.list

import com.allalix.base.BaseView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkItem
import com.allalix.fudaobase.mvp.presenters.LoadRefreshPresenter
import com.allalix.fudaobase.mvp.views.LoadRefreshListView

/**
 * Contract for the homework list: paged loading and refreshing, plus marking a report opened.
 */
interface HomeworkListContract {

    interface Presenter : LoadRefreshPresenter<HomeworkItem, View>{
        /**
         * Adds marking a homework's report as opened on top of the inherited load and refresh.
         */
        fun markViewed(homeworkId: String)
    }

    interface View: BaseView<Presenter>, LoadRefreshListView<HomeworkItem>
}
