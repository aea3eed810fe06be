/*
 * Declares the view and presenter roles for a free teacher list. The view can refresh, show
 * default states and load more TeacherInfo. The presenter refreshes, loads more and searches by
 * keyword.
 */
package com.allalix.fudao.bussiness.ask.teacherList

import com.allalix.base.DefaultView
import com.allalix.base.LoadMoreAble
import com.allalix.base.RefreshAble
import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TeacherInfo

interface FreeTeacherListContract {

    interface View: BaseView<Presenter>, RefreshAble, DefaultView, LoadMoreAble<TeacherInfo>

    interface Presenter: BasePresenter<View>{

        /**
         * 加载数据
         */
        fun refresh()

        /**
         * 加载更多
         */
        fun loadMore()

        /**
         * 搜索
         */
        fun search(keyword: String)

    }
}
