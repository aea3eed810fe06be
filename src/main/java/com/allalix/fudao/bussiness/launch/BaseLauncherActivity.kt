/*
 * Runs the launch sequence shared by launcher screens: on creation it exits unless it is the task
 * root, shows the privacy dialog until its preference flag is set, then runs deferred application
 * init and hands off to a subclass hook. start() picks startLaunch() for a logged-in user and
 * showGuide() otherwise, so subclasses supply only the layout and these two destinations.
 */
package com.allalix.fudao.bussiness.launch

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import com.allalix.fudao.FudaoApplication
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.hfs.fudao.datasource.AppConfig
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.yxsp.YxSP
import org.kodein.di.direct
import org.kodein.di.generic.instance

abstract class BaseLauncherActivity : BaseActivity(), LaunchContract.View {

    abstract fun getLayoutId(): Int

    abstract fun startLaunch()
    abstract fun showGuide()

    /**
     * Resolved on first use through getYxSP2(), whereas userInfoCache below is resolved as soon as
     * the activity is constructed.
     */
    private val yxSPLazy = lazy { DataSourceKodeinHolder.getModule().direct.instance<YxSP>() }

    private val userInfoCache: UserInfoCache = DataSourceKodeinHolder.getModule().direct.instance()

    override lateinit var presenter: LaunchContract.Presenter

    private fun setComponentState(packageManager: PackageManager, cn: ComponentName, newState: Int) {
        try {
            packageManager.setComponentEnabledSetting(cn, newState, PackageManager.DONT_KILL_APP)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs only in debug mode: both debug tool activities are disabled while a monkey test runs
     * and enabled otherwise, and a failure to change either one is only printed by
     * setComponentState.
     */
    private fun disableDebugActivities() {
        if (AppConfig.isDebugMode()) {
            val ln: ComponentName = ComponentName(this, "leakcanary.internal.activity.LeakActivity")
            val chucker: ComponentName = ComponentName(this, "com.readystatesoftware.chuck.internal.ui.MainActivity")
            val newState: Int = if (ActivityManager.isUserAMonkey()) {
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED
            } else {
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED
            }
            setComponentState(packageManager, ln, newState)
            setComponentState(packageManager, chucker, newState)
        }
    }

    /**
     * lazyInit runs only if the injected Context is a FudaoApplication, but start() runs in either
     * case.
     */
    private fun initApplication() {
        val c: Context = DataSourceKodeinHolder.getModule().direct.instance()
        (c as? FudaoApplication)?.lazyInit()
        start()
    }

    private fun showPrivacyDialogOrStart() {
        if (!DataSourceKodeinHolder.getModule().direct.instance<YxSP>()
                        .getBoolean("key_show_the_privacy_dialog", false)) {
            PrivacyDialogFragment().apply {
                // If the dialog is dismissed while the flag is still false, nothing further runs
                // and the launcher stays on screen.
                onDismissListener = DialogInterface.OnDismissListener {
                    // continue only once the user has accepted the privacy dialog
                    if (DataSourceKodeinHolder.getModule().direct.instance<YxSP>()
                                    .getBoolean("key_show_the_privacy_dialog", false)) {
                        initApplication()
                    }
                }
            }.show(supportFragmentManager, PrivacyDialogFragment::class.java.simpleName)
        } else {
            initApplication()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A launcher opened on top of an existing task just closes, skipping the layout, presenter
        // setup and privacy check.
        if (!isTaskRoot) {
            finish()
            return
        }
        window.decorView.setBackgroundColor(Color.WHITE)
        setContentView(getLayoutId())
        disableDebugActivities()
        // The presenter is assigned before the privacy flow, which may call start() synchronously
        // when the flag is already set.
        presenter = LauncherPresenter(this)
        showPrivacyDialogOrStart()
    }

    fun start() {
        if (userInfoCache.isLoggedIn()) {
            startLaunch()
        } else {
            showGuide()
        }
    }

    protected fun getYxSP2(): YxSP {
        return yxSPLazy.value
    }
}
