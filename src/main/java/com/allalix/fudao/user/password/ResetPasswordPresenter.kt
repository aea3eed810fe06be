/*
 * Runs the password-reset flow: it checks the phone and password inputs, requests a verification
 * code or slider puzzle, and submits the reset through UserDataSource. Each request goes through
 * uiSubscribeBy, which routes the outcome to onError, onFail (with a server code and message),
 * onNext or onFinally, and each branch updates the view. The set of unregistered phones is shared
 * with phoneVerifier and is filled whenever the server rejects a phone with code 1006.
 */
package com.allalix.fudao.user.password

import com.allalix.fudao.user.createPhoneVerifier
import com.allalix.fudao.user.passwordVerifier
import com.allalix.fudao.user.verifyAndShowError
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.ResetPasswordParam
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.VCodeParam
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.UserDataSource
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * The data source defaults to one resolved from the Kodein container; callers may pass their own.
 */
class ResetPasswordPresenter(override val view: ResetPasswordContract.View, private val userDataSource: UserDataSource = DataSourceKodeinHolder.module.direct.instance()) : ResetPasswordContract.Presenter {

    /**
     * Only ever grows here; nothing removes a phone once the server has rejected it.
     */
    private val unregisteredPhones: MutableSet<String> = mutableSetOf()

    /**
     * The verifier is built on this same set instance, so phones added later are visible to it.
     */
    private val phoneVerifier = createPhoneVerifier(unregisteredPhones, "手机号还未注册，请先注册")

    init {
        // Registering here means the view can forward user actions as soon as the presenter
        // exists.
        view.presenter = this
    }

    override fun getVCode(vCodeParam: VCodeParam) {
        if (verifyAndShowError(vCodeParam.phone, phoneVerifier, view::showPhoneNumberError)) {
            // Disabling the button blocks duplicate requests until onFinally re-enables it,
            // whatever the outcome.
            view.setVCodeClickable(false)
            view.showVCodeError("")
            view.clearVCodeInput()
            userDataSource.sendVCode(vCodeParam)
                    .uiSubscribeBy(onError = {
                        view.toast("获取验证码失败，请稍后重试")
                        view.verifyRest()
                    }, onFinally = {
                        view.dismissProgress()
                        view.setVCodeClickable(true)
                    }, onFail = {
                        when (it.code) {
                            // phone number not registered
                            1006 -> {
                                unregisteredPhones.add(vCodeParam.phone)
                                view.showPhoneNumberError("手机号还未注册，请先注册")
                                view.verifyDismissOnly()
                            }
                            // Unlike the else branch, this code resets the verification widget
                            // instead of only dismissing it.
                            2100
                            -> {
                                view.toast(it.msg)
                                view.verifyRest()
                            }
                            else -> {
                                view.toast(it.msg)
                                view.verifyDismissOnly()
                            }
                        }
                    }, onNext = {
                        view.startVCodeCount()
                        view.verifySuccess()
                    })
        } else {
            // The local phone check failed, so no request is sent and the verification widget is
            // just closed.
            view.verifyDismissOnly()
        }
    }


    override fun resetPassword(resetPasswordParam: ResetPasswordParam) {
        // Both checks are stored before combining them, so both error messages appear even when
        // the phone is already invalid.
        val isPhoneLegal = verifyAndShowError(resetPasswordParam.phone, phoneVerifier, view::showPhoneNumberError)
        val isPasswordLegal = verifyAndShowError(resetPasswordParam.password, passwordVerifier, view::showResetPasswordError)
        // Any earlier code error is cleared so a stale message does not outlive a new attempt.
        view.showVCodeError("")
        if (isPhoneLegal && isPasswordLegal) {
            view.showProgress("正在修改密码")
            userDataSource.resetPassword(resetPasswordParam)
                    .uiSubscribeBy(onError = {
                        view.toast("修改密码失败，请稍后重试")
                    }, onFinally = {
                        view.dismissProgress()
                    }, onFail = {
                        when (it.code) {
                            // phone number not registered
                            1006 -> {
                                // Adding the phone makes later local checks reject it without
                                // another round trip.
                                this.unregisteredPhones.add(resetPasswordParam.phone)
                                view.showPhoneNumberError("手机号还未注册，请先注册")
                            }
                            // wrong verification code
                            1007 -> {
                                view.showVCodeError("验证码错误，请重新输入")
                            }
                            else -> view.showResetPasswordError(it.msg)
                        }
                    }, onNext = {
                        view.toast("修改成功")
                        view.gotoLogin()
                    })
        }

    }

    override fun featchSliderVerification() {
        // The argument is passed to the data source unchanged.
        userDataSource.getSliderVerification(100)
                .uiSubscribeBy(onError = {
                    view.toast("获取验证码失败，请稍后重试")
                }, onFinally = {

                }, onFail = {
                    view.toast("获取验证码失败，请稍后重试")
                }, onNext = {
                    view.showSliderVerification(it.captchaId, it.originalImage, it.jigsawImage)
                })
    }


}
