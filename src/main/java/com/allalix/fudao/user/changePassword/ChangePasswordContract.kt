/*
 * Declares the view and presenter pair for changing a password; the view also closes the screen
 * once the change succeeds.
 */
package com.allalix.fudao.user.changePassword

import com.allalix.base.BasePresenter
import com.allalix.base.BaseView

interface ChangePasswordContract {

    interface View : BaseView<Presenter> {
        fun finish()
    }

    interface Presenter : BasePresenter<View> {
        fun changePassword(
                originPassword: String,
                newPassword: String,
                onceAgainPasswrord: String
        )
    }
}
