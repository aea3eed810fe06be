/*
 * Drives the registration screen. It checks the phone number, the password and, for one user type,
 * the student name on the device before calling UserDataSource, then sends each server result to
 * the matching error field, toast or login step on the view. Getting a verification code takes two
 * steps: requestVCode fetches a slider captcha for the view to show, then getVCode sends that
 * captcha id with the phone details. A set of phone numbers the server reported as already
 * registered is shared by the phone validator and the failure handlers of both server calls. The
 * presenter attaches itself to the view when it is built.
 */
package com.allalix.fudao.user.register

import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.allalix.fudao.user.createPhoneVerifier
import com.allalix.fudao.user.passwordVerifier
import com.allalix.fudao.user.realNameVerifier
import com.allalix.fudao.user.verifyAndShowError
import com.allalix.fudaoview.weight.picker.CustomOptionsPicker
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GradeDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.SliderVerificationBean
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.RegisterParam
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.VCodeParam
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.UserDataSource
import io.reactivex.Flowable
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.direct

class RegisterPresenter(
    override val view: RegisterContract.View,
    private val userDataSource: UserDataSource = DataSourceKodeinHolder.module.direct.dkodein.Instance(TT(object : TypeReference<UserDataSource>() {}), null)
) : RegisterContract.Presenter {

    // Starts empty and is filled only by the 1008 branches below; the same set object is handed to
    // the phone validator.
    private val registeredPhones: MutableSet<String> = mutableSetOf()

    private val userInfoCache: UserInfoCache = DataSourceKodeinHolder.module.direct.dkodein.Instance(TT(object : TypeReference<UserInfoCache>() {}), null)
    private val phoneValidator: (String) -> Pair<Boolean, String> =
        createPhoneVerifier(registeredPhones, "该手机号已注册，请直接登录")

    init {
        // The view must not call back into the presenter before this runs.
        view.presenter = this
    }

    override fun requestVCode() {
        // The result feeds only the view's slider dialog; the code is requested later through
        // getVCode with the captchaId from this result.
        val sliderVerification: Flowable<HfsResult<SliderVerificationBean>> = userDataSource.getSliderVerification(100L)
        sliderVerification.uiSubscribeBy(onError = {
            view.toast("获取验证码失败，请稍后重试")
        }, onFinally = {
        }, onFail = {
            view.toast("获取验证码失败，请稍后重试")
        }, onNext = {
            view.showSliderVerification(it.captchaId, it.originalImage, it.jigsawImage)
        })
    }

    override val gradePicker: CustomOptionsPicker
        get() {
            // grade codes offered in the picker, in display order
            val grades = listOf(17, 14, 15, 16, 21, 22, 23, 24, 31, 33, 32, 35, 34)
            // Only the first column index is used, and it indexes grades directly: options1 = 0
            // gives grade 17, and options1 = 3 gives grade 16.
            val optionsListener = OnOptionsSelectListener { options1, options2, option3, v ->
                val grade = grades[options1]
                view.setGrade(GradeDef.parseMsg(grade), grade)
            }
            // The label list is mapped from grades in the same order, so the row the user sees at
            // index i matches grades[i] in the listener.
            return CustomOptionsPicker(
                view.context(),
                "请选择当前年级",
                optionsListener,
                grades.mapTo(mutableListOf(), {
                    GradeDef.parseMsg(it)
                }),
                view.decorView
            )
        }

    override fun doRegister(registerParam: RegisterParam) {
        // All three checks run before the combined test, so every invalid field shows its error at
        // once rather than stopping at the first one.
        val phoneVerified = verifyAndShowError(registerParam.phone, phoneValidator, view::showPhoneNumberError)
        val passwordVerified = verifyAndShowError(registerParam.password, passwordVerifier, view::showPasswordError)
        // the student name is only checked for user type 2
        val nameVerified =
            if (registerParam.userType != 2) true else verifyAndShowError(
                registerParam.studentName,
                realNameVerifier,
                view::showNameError
            )
        // Clears any verification-code error left from the last attempt before a new submission.
        view.showVCodeError("")
        if (phoneVerified && passwordVerified && nameVerified) {
            view.showProgress("正在注册新账号")
            userDataSource.register(registerParam).uiSubscribeBy(onError = {
                view.toast("注册失败，请稍后重试")
            }, onNext = {
                view.toast("注册成功")
                view.robotLogin()
            }, onFail = {
                when (it.code) {
                    // phone number already registered
                    1008 -> {
                        // Remembered here so the shared phone validator receives this number on
                        // later attempts without another server call.
                        registeredPhones.add(registerParam.phone)
                        view.showPhoneNumberError("该手机号已注册，请直接登录")
                    }
                    // wrong verification code
                    1007 -> {
                        // Code 1007 marks only the verification-code field, leaving the phone and
                        // password fields as they are.
                        view.showVCodeError("验证码错误，请重新输入")
                    }
                    else -> {
                        view.showRegisterError(it.msg)
                    }
                }
            }, onFinally = {
                view.dismissProgress()
            })
        }
    }

    // Runs after the slider captcha passes; captchaId links this request to that captcha.
    override fun getVCode(type: Int, phoneNumber: String, password: String, channel: Int, captchaId: String) {
        val phoneVerified = verifyAndShowError(phoneNumber, phoneValidator, view::showPhoneNumberError)
        val passwordVerified = verifyAndShowError(password, passwordVerifier, view::showPasswordError)

        if (phoneVerified && passwordVerified) {
            // Disabled while the request is pending; onFinally turns it back on whether the call
            // succeeds, fails or errors.
            view.setVCodeClickable(false)
            view.showVCodeError("")
            // The old code is wiped so a new request never sends a stale value with the
            // registration.
            view.clearVCodeInput()
            userDataSource.verifyVCode(VCodeParam(type, phoneNumber, channel, captchaId)).uiSubscribeBy(onError = {
                view.toast("获取验证码失败，请稍后重试")
                view.verifyRest()
            }, onFinally = {
                view.dismissProgress()
                view.setVCodeClickable(true)
            }, onFail = {
                when (it.code) {
                    // phone number already registered
                    1008 -> {
                        registeredPhones.add(phoneNumber)
                        view.showPhoneNumberError("该手机号已注册，请直接登录")
                        view.verifyDismissOnly()
                    }
                    // the slider verification has to be reset
                    2100 -> {
                        view.toast(it.msg)
                        view.verifyRest()
                    }
                    else -> {
                        view.toast(it.msg)
                        view.verifyDismissOnly()
                    }
                }
            }, onNext = {
                view.verifySuccess()
                view.startVCodeCount()
            })
        } else {
            // When local validation fails, the slider dialog is closed without sending any
            // request.
            view.verifyDismissOnly()
        }
    }
}
