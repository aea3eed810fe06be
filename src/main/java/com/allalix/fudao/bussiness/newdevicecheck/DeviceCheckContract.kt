/*
 * Declares the view and presenter contract for a screen listing TeacherInfo items with refresh and
 * load-more.
 */
package com.allalix.fudao.bussiness.newdevicecheck

import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.base.DefaultView
import com.allalix.base.LoadMoreAble
import com.allalix.base.RefreshAble
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TeacherInfo

interface DeviceCheckContract {
    interface View:BaseView<Presenter>,RefreshAble,DefaultView,LoadMoreAble<TeacherInfo>

    interface Presenter: BasePresenter<View> {
        fun refreshTeachers()
        /**
         * Loads the next page; the presenter requires refreshTeachers to have run first.
         */
        fun loadTeachers()
    }
}
