/*
 * Contract pairing a presenter that loads user info and uploads a chosen avatar file with a view
 * that shows the avatar and name.
 */
package com.allalix.fudao.bussiness.userInfo.user

import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import java.io.File

interface UserInfoContract {

    interface Presenter : BasePresenter<View> {
        fun start()
        fun uploadAvatar(file: File)
    }

    interface View : BaseView<Presenter> {
        fun showAvatar(avatarUrl: String?)
        fun showUserName(name: String?)
    }
}
