/*
 * Runs the login screen's logic: it calls the user data source, turns each failure code into a
 * view message or a slider-captcha fetch, and on success finishes the session setup. A successful
 * login flows through onNext, which sets up crash-report user data, tells the view, posts the
 * logged-in event, opens the main screen, writes a log with the token and loads ad status. In
 * debug mode, each account that logs in is kept in an ArrayMap that is stored as JSON in YxSP. The
 * map is read once at construction and saved again whenever a new user name is added.
 */
package com.allalix.fudao.user.login

import android.content.Context
import android.support.v4.util.ArrayMap
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.tencent.bugly.crashreport.CrashReport
import com.allalix.fudao.api.fudao.FudaoRTLogApi
import com.allalix.fudao.api.message.MessageApi
import com.allalix.fudao.bussiness.users.LoginStatus
import com.allalix.hfs.fudao.datasource.AppConfig
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.LoginParam
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.AdDataSource
import com.allalix.hfs.fudao.datasource.repositories.UserDataSource
import com.allalix.yxsp.YxSP
import org.kodein.di.direct
import org.kodein.di.generic.instance

class LoginPresenter(override val view: LoginContract.View,
                     private val userDataSource: UserDataSource = DataSourceKodeinHolder.module.direct.instance(),
                     private val userInfoCache: UserInfoCache = DataSourceKodeinHolder.module.direct.instance(),
                     private val yxSP: YxSP = DataSourceKodeinHolder.module.direct.instance())
    : LoginContract.Presenter {


    /**
     * The same Gson instance reads and writes accountMap, so the stored JSON keeps one format.
     */
    private val gson: Gson = Gson()

    private val accountMapKey = "accountMapStr"

    init {
        // Links the view back to this presenter as soon as the presenter is built.
        view.presenter = this
    }

    // Accounts that have logged in, keyed by user name and persisted as JSON
    private var accountMap = loadAccountMapJson()
            .let {
                try {
                    // The stored default is an empty string, and Gson returns null for empty
                    // input, so the elvis operator falls back to an empty map; malformed JSON is
                    // caught below and also gives an empty map.
                    gson.fromJson<ArrayMap<String, LoginParam>>(it, object : TypeToken<ArrayMap<String, LoginParam>>() {}.type)
                            ?: ArrayMap()
                } catch (e: JsonSyntaxException) {
                    ArrayMap<String, LoginParam>()
                }
            }

    /**
     * Returns the live map rather than a copy, so callers see entries that onNext adds later.
     */
    fun getAccounts(): ArrayMap<String, LoginParam> = accountMap

    private fun loadAccountMapJson() =
            yxSP.getString(accountMapKey, "")


    private fun saveAccountMap(accountMapStr: String) {
        yxSP.putString(accountMapKey, accountMapStr)
    }


    /**
     * The success path for login. A user name is saved only in debug mode and only the first time;
     * an existing entry keeps its earlier LoginParam. The whole map is written back on each
     * addition.
     */
    val onNext = { loginParam: LoginParam ->
        if (AppConfig.isDebugMode() && loginParam.username != null) {
            if (!accountMap.containsKey(loginParam.username!!)) {
                accountMap[loginParam.username!!] = loginParam
                val accountMapStr = gson.toJson(accountMap)
                saveAccountMap(accountMapStr)
            }
        }

        setUpUserSession()
        view.verifySuccess()
        EventBus.post(LoginStatus.loggedIn)
        view.mainNavigator?.showMainScreen()

        DataSourceKodeinHolder.module.direct.instance<UserInfoCache>().let {
            // Looks up the log service through ARouter and writes the cached token.
            ARouter.getInstance().navigation(FudaoRTLogApi::class.java).writeLog(it.token)
        }
        pushUserLog()
    }


    /**
     * A silent login skips the progress dialog, but onFinally still calls dismissProgress.
     */
    override fun login(loginParam: LoginParam, silent: Boolean) {
        if (!silent) {
            view.showProgress("登录中")
        }
        userDataSource.login(loginParam)
                .uiSubscribeBy(
                        onError = { view.showLoginError("登录失败，请检查你的网络");view.verifyRest() },
                        onFinally = { view.dismissProgress() },
                        onFail = {
                            when (it.code) {
                                // Codes 1006 (account not found) and 1007 (wrong password) show
                                // fixed messages and only dismiss verification.
                                1006 -> {
                                    view.showLoginError("账号不存在")
                                    view.verifyDismissOnly()
                                }
                                1007 -> {
                                    view.showLoginError("密码错误")
                                    view.verifyDismissOnly()
                                }
                                // Codes 1011 and 1010 show no error; they fetch a slider captcha
                                // so the user can verify and retry.
                                1011 ->
                                    featchSliderVerification()
                                1010 ->
                                    featchSliderVerification()
                                // Code 2100 shows the server's message and resets verification,
                                // while other codes show it and only dismiss verification.
                                2100 ->{
                                    view.showLoginError(it.msg)
                                    view.verifyRest()
                                }
                                else -> {
                                    view.showLoginError(it.msg)
                                    view.verifyDismissOnly()
                                }
                            }
                        },
                        onNext = { this@LoginPresenter.onNext(loginParam) })

    }


    override fun featchSliderVerification() {
        // Any error or failure here shows the same network-failure message; on success, the
        // captcha id and both images go to the view.
        userDataSource.getSliderVerification(100)
                .uiSubscribeBy(
                        onError = { view.showLoginError("登录失败，请检查你的网络") },
                        onFinally = {},
                        onFail = { view.showLoginError("登录失败，请检查你的网络") },
                        onNext = { view.showSliderVerification(it.captchaId, it.originalImage, it.jigsawImage) }
                )

    }


    private fun setUpUserSession() {
        // The safe call skips clearing when ARouter returns no MessageApi service.
        ARouter.getInstance().navigation(MessageApi::class.java)?.clearMessages()
        val cache = DataSourceKodeinHolder.module.direct.instance<UserInfoCache>()
        // Tags crash reports with the cached real name and the school name as "sid".
        CrashReport.setUserId(cache.realName)
        CrashReport.putUserData(DataSourceKodeinHolder.module.direct.instance<Context>(), "sid", cache.schoolName)
    }

    private fun pushUserLog() {
        // The result is ignored; subscribing only starts the ad-status load.
        DataSourceKodeinHolder.module.direct.instance<AdDataSource>().loadAdsStatus()
                .uiSubscribeBy(onNext = {})
    }

}
