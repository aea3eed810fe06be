/*
 * Pairs an MVP presenter and view for the appointment order screen. The view calls start, and the
 * presenter reports back teachers, follow-up info, order status or an error.
 */
package com.allalix.fudao.appointment

import com.allalix.base.RefreshAble
import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.FollowInfo

interface OrderConstract {

    interface Presenter : BasePresenter<View> {

        fun start()
    }

    interface View : BaseView<Presenter>, RefreshAble {
        fun onGetTeachers()

        fun onGetFollowInfo(followInfo: FollowInfo)

        fun onOrdered(ordered: Boolean)

        fun onError()
    }
}
