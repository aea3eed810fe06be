/*
 * Pairs a presenter and a view: the presenter takes phone, password and captcha data to fetch a
 * code, offers a grade picker and submits a RegisterParam, and the view shows field errors,
 * verification results and a slider check.
 */
package com.allalix.fudao.user.register

import android.view.ViewGroup
import com.allalix.fudao.user.VCodeView
import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.fudaoview.weight.picker.CustomOptionsPicker
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.RegisterParam

interface RegisterContract {
    interface Presenter : BasePresenter<View> {
        /**
         * Takes every input as an argument, unlike requestVCode, which takes none.
         */
        fun getVCode(type: Int, phoneNumber: String, password: String, channel: Int, captchaId: String)
        fun requestVCode()
        val gradePicker: CustomOptionsPicker
        fun doRegister(param: RegisterParam)
    }

    interface View : BaseView<Presenter>, VCodeView {

        /**
         * Receives both the grade text and its index.
         */
        fun setGrade(grade: String, gradeIndex: Int)

        fun verifySuccess()

        fun verifyRest()

        fun verifyDismissOnly()

        fun showNameError(message: String)

        fun showPasswordError(message: String)

        fun showRegisterError(message: String)

        fun showPhoneNumberError(message: String)

        fun showVCodeError(message: String)

        fun clearVCodeInput()

        fun robotLogin()

        val decorView: ViewGroup

        fun showSliderVerification(appId: String, ticket: String, randStr: String)
    }
}
