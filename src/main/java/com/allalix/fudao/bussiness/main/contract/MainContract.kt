/*
 * Pairs a presenter with one start call and a view that receives nullable username and avatar
 * values.
 */
package com.allalix.fudao.bussiness.main.contract

import com.allalix.base.BasePresenter
import com.allalix.base.BaseView

interface MainContract {
    interface Presenter : BasePresenter<View> {
        fun start()
    }

    interface View : BaseView<Presenter> {
        fun showUsername(username: String?)
        fun showAvatar(avatar: String?)
    }
}
