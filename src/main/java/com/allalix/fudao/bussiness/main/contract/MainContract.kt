package com.allalix.fudao.bussiness.main.contract

import com.allalix.fudaobase.mvp.BasePresenter
import com.allalix.fudaobase.mvp.BaseView

/**
 * Views accept null username and avatar, and the presenters pass null to clear both.
 */
interface MainContract {
    interface Presenter : BasePresenter<View> {
        fun start()
    }

    interface View : BaseView<Presenter> {
        fun showUsername(username: String?)
        fun showAvatar(avatar: String?)
    }
}
