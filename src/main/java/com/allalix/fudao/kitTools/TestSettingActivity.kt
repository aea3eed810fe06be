/*
 * Debug settings screen that writes each choice straight into shared config: the HTTP box goes to
 * NetConfig, the environment radio group to NetConfig.setEnv, and five boxes to TestConfigCache
 * fields. An environment change takes effect at once, but leaving the screen is gated. Both the
 * back key and the title bar's left icon go through handleBack. If the pick differs from the
 * environment seen at creation, handleBack forces a logout and rebuilds navigation.
 */
package com.allalix.fudao.kitTools

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.AppCompatCheckBox
import android.view.KeyEvent
import android.widget.RadioGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.api.LayoutIds
import com.allalix.fudao.api.ViewIds
import com.allalix.fudao.bussiness.users.UserSessionManager
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.fudaoutil.util.CommonUtils
import com.allalix.hfs.fudao.datasource.channel.cache.TestConfigCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.net.core.NetConfig
import com.allalix.hfs.fudao.datasource.net.interceptors.ENV
import com.allalix.yxdnaui.YxTitleBar1b
import com.allalix.yxdnaui.showDialogView1a
import org.kodein.di.direct
import org.kodein.di.generic.instance

class TestSettingActivity : BaseActivity() {

    /**
     * Resolved from the DataSourceKodeinHolder module on first access, which is the first checkbox
     * read in onCreate.
     */
    private val testConfigCache: TestConfigCache by lazy {
        DataSourceKodeinHolder.getModule().direct.instance<TestConfigCache>()
    }


    /**
     * Captured when the instance is constructed and never reassigned, so handleBack always
     * compares against the environment at entry.
     */
    private var initialEnv = NetConfig.getEnv()
    /**
     * Starts equal to initialEnv, so leaving without touching the radio group closes the screen
     * normally.
     */
    private var selectEnvTag = NetConfig.getEnv()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_test_setting)
        findViewById<AppCompatCheckBox>(ViewIds.onlyHttpCb).isChecked = NetConfig.isHttpEnabled()
        findViewById<AppCompatCheckBox>(ViewIds.onlyHttpCb).setOnCheckedChangeListener { _, isChecked ->
            NetConfig.setUseHttp(isChecked)
        }
        findViewById<YxTitleBar1b>(ViewIds.titleBar).leftIconView.onClick {
            handleBack()
        }
        // The stored environment is checked before the listener is attached, so restoring the
        // selection does not call setEnv again.
        findViewById<RadioGroup>(ViewIds.envRg).apply {
            //选择上次选中的环境
            check(
                    when (NetConfig.getEnv()) {
                        ENV.TEST -> ViewIds.testEvnRb
                        ENV.RELEASE -> ViewIds.releaseEvnRb
                        ENV.PRERELEASE -> ViewIds.preReleaseEvn
                        ENV.SELFTEST -> ViewIds.selfTestEvnRb
                    }
            )
            // Each pick is applied to NetConfig at once and recorded in selectEnvTag; an unmatched
            // id changes neither. Example: entering on TEST and picking RELEASE then TEST leaves
            // selectEnvTag equal to initialEnv, so back just finishes.
            setOnCheckedChangeListener { _, checkedId ->
                if (checkedId == ViewIds.testEvnRb) {
                    NetConfig.setEnv(ENV.TEST)
                    selectEnvTag = ENV.TEST
                } else if (checkedId == ViewIds.releaseEvnRb) {
                    NetConfig.setEnv(ENV.RELEASE)
                    selectEnvTag = ENV.RELEASE
                } else if (checkedId == ViewIds.preReleaseEvn) {
                    NetConfig.setEnv(ENV.PRERELEASE)
                    selectEnvTag = ENV.PRERELEASE
                } else if (checkedId == ViewIds.selfTestEvnRb) {
                    NetConfig.setEnv(ENV.SELFTEST)
                    selectEnvTag = ENV.SELFTEST
                }
            }
        }

        // Here and in each box below, the cached value is set before the listener is attached so
        // that restoring it does not write it back; this box mirrors isDebugMode.
        findViewById<AppCompatCheckBox>(ViewIds.rtImCb).apply {
            isChecked = testConfigCache.isDebugMode
            setOnCheckedChangeListener { _, isChecked ->
                testConfigCache.isDebugMode = isChecked
            }
        }

        findViewById<AppCompatCheckBox>(ViewIds.agoraSystemCb).apply {
            isChecked = testConfigCache.isSkipIntro
            setOnCheckedChangeListener { _, isChecked ->
                testConfigCache.isSkipIntro = isChecked
            }
        }

        findViewById<AppCompatCheckBox>(ViewIds.parentAttendCb).apply {
            isChecked = testConfigCache.isShowTips
            setOnCheckedChangeListener { _, isChecked ->
                testConfigCache.isShowTips = isChecked
            }
        }

        findViewById<AppCompatCheckBox>(ViewIds.umToast).apply {
            isChecked = testConfigCache.isMockEnabled
            setOnCheckedChangeListener { _, isChecked ->
                testConfigCache.isMockEnabled = isChecked
            }
        }

        findViewById<AppCompatCheckBox>(ViewIds.bossToast).apply {
            isChecked = testConfigCache.isLogEnabled
            setOnCheckedChangeListener { _, isChecked ->
                testConfigCache.isLogEnabled = isChecked
            }
        }
    }

    /**
     * Returning true consumes the back key, so the default handling cannot close the screen before
     * handleBack decides.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun handleBack() {
        // The screen stays open until the dialog's button logs out; an unchanged environment just
        // finishes.
        if (selectEnvTag != initialEnv) {
            showReLoginDialog()
        } else {
            finish()
        }
    }

    /**
     * Logs out first, then rebuilds navigation. On a phone it clears the task to
     * /fd_main/mainActivity and pushes /fd_user/phoneUserActivity on top. On a pad it clears the
     * task straight to /fd_user/padUserActivity.
     */
    @SuppressLint("WrongConstant")
    internal fun navigateToHome() {
        UserSessionManager.instance.logout()
        if (!CommonUtils.isPad(this)) {
            ARouter.getInstance().build("/fd_main/mainActivity").apply {
                withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }.navigation()
            ARouter.getInstance().build("/fd_user/phoneUserActivity").navigation()
        } else {
            ARouter.getInstance().build("/fd_user/padUserActivity").apply {
                withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }.navigation()
        }
    }

    /**
     * The dialog cannot be cancelled and has only a positive button, so navigateToHome is the only
     * way out.
     */
    private fun showReLoginDialog() {
        showDialogView1a {
            setDialogTitle("重新登录")
            setContent("切换环境后请重新登录")
            setCancelable(false)
            setPositiveButton("重新登录") {
                navigateToHome()
            }
        }.show()
    }


    /**
     * The new-task flag lets this be called with a non-Activity context.
     */
    fun start(context: Context) {
        context.startActivity(Intent(context, TestSettingActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        })
    }
}
