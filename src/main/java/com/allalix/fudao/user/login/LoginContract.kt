/*
 * MVP contract pairing the login view with its presenter, including the slider-captcha round trip.
 */
package com.allalix.fudao.user.login

import com.allalix.fudao.user.MainNavigator
import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.LoginParam

interface LoginContract {

    interface View : BaseView<Presenter> {

        fun showLoginError(message: String)

        fun verifySuccess()

        fun verifyRest()

        fun verifyDismissOnly()

        fun showSliderVerification(captchaId: String, backgroundUrl: String, sliderUrl: String)

        var mainNavigator: MainNavigator?
    }


    interface Presenter : BasePresenter<LoginContract.View> {

        fun featchSliderVerification()

        /**
         * ignoreCaptcha defaults to false, so callers pass true only to skip the captcha step.
         */
        fun login(loginParam: LoginParam, ignoreCaptcha: Boolean = false)
    }

}
