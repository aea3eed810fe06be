/*
 * Defines the two sides of the password reset. The presenter requests the slider puzzle, the SMS
 * code and the reset itself. The view shows an error for each field, drives the slider dialog and
 * the code button, and returns to login. Through VCodeView it also carries the code button's
 * countdown.
 */
package com.allalix.fudao.user.password

import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.fudao.user.VCodeView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.ResetPasswordParam
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.VCodeParam

/**
 * 找回密码：手机号、短信验证码（先过滑块）和新密码
 */
interface ResetPasswordContract {
    interface Presenter : BasePresenter<View> {
        fun getVCode(vCodeParam: VCodeParam)

        fun resetPassword(resetPasswordParam: ResetPasswordParam)

        fun featchSliderVerification()
    }

    interface View : BaseView<Presenter>, VCodeView {
        fun showPhoneNumberError(message: String)

        fun showVCodeError(message: String)

        fun showResetPasswordError(message: String)

        fun clearVCodeInput()

        fun verifySuccess()

        fun verifyRest()

        fun verifyDismissOnly()

        fun showSliderVerification(captchaId: String, originalImage: String, jigsawImage: String)

        fun gotoLogin()
    }
}
