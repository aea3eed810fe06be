/*
 * Builds a debug settings screen in which each control shows a stored value and writes changes
 * back. Each control is first set from its backing store (NetConfig, YxSP or FudaoDebugConfig) and
 * only then given a listener, so setting the starting state does not trigger a write.
 */
package com.allalix.fudao.user.test

import android.os.Bundle
import android.support.v7.widget.AppCompatCheckBox
import android.widget.RadioGroup
import com.allalix.fudao.FudaoDebugConfig
import com.allalix.fudao.user.UserIds
import com.allalix.fudao.user.UserLayouts
import com.allalix.hfs.fudao.datasource.di.DataSourceInjector
import com.allalix.hfs.fudao.datasource.net.core.NetConfig
import com.allalix.hfs.fudao.datasource.net.interceptors.ENV
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.yxsp.YxSP

class TestSettingActivity : BaseActivity() {

    /**
     * Set when the activity is constructed, before onCreate, so every checkbox handler below can
     * read and write it.
     */
    private val yxSp: YxSP = DataSourceInjector.kodein().a().c(YxSpTypeRef(), null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(UserLayouts.activity_test_setting)
        findViewById<AppCompatCheckBox>(UserIds.onlyHttpCb).apply {
            isChecked = NetConfig.isOnlyHttp()
        }
        // Attached after isChecked is set, so the starting value is not echoed back into
        // NetConfig.
        findViewById<AppCompatCheckBox>(UserIds.onlyHttpCb).setOnCheckedChangeListener(OnlyHttpListener)
        findViewById<RadioGroup>(UserIds.envRadioGroup).apply {
            // The when covers all three ENV values, so the group always starts with the button
            // that matches NetConfig's current environment checked.
            check(
                when (NetConfig.getEnv()) {
                    ENV.TEST -> UserIds.testRb
                    ENV.RELEASE -> UserIds.releaseRb
                    ENV.PRERELEASE -> UserIds.preReleaseRb
                }
            )
        }
        findViewById<RadioGroup>(UserIds.envRadioGroup).setOnCheckedChangeListener(EnvCheckListener)
        findViewById<AppCompatCheckBox>(UserIds.rtImCb).apply {
            // The default of true applies only when the key has never been stored; the listener
            // below writes the same key.
            isChecked = yxSp.getBoolean("class_system_rt_im", true)
        }
        findViewById<AppCompatCheckBox>(UserIds.rtImCb).setOnCheckedChangeListener { _, isChecked ->
            yxSp.putBoolean("class_system_rt_im", isChecked)
        }
        findViewById<AppCompatCheckBox>(UserIds.agoraSystemCb).apply {
            isChecked = yxSp.getBoolean("class_system_agora", true)
        }
        findViewById<AppCompatCheckBox>(UserIds.agoraSystemCb).setOnCheckedChangeListener { _, isChecked ->
            yxSp.putBoolean("class_system_agora", isChecked)
        }
        findViewById<AppCompatCheckBox>(UserIds.parentAttendCb).apply {
            // Unlike the two keys above, this one defaults to false when absent.
            isChecked = yxSp.getBoolean("class_system_parent_attend", false)
        }
        findViewById<AppCompatCheckBox>(UserIds.parentAttendCb).setOnCheckedChangeListener { _, isChecked ->
            yxSp.putBoolean("class_system_parent_attend", isChecked)
        }
        findViewById<AppCompatCheckBox>(UserIds.umToast).apply {
            isChecked = FudaoDebugConfig.isUmToastEnabled()
        }
        findViewById<AppCompatCheckBox>(UserIds.umToast).setOnCheckedChangeListener(UmToastListener)
        findViewById<AppCompatCheckBox>(UserIds.bossToast).apply {
            isChecked = FudaoDebugConfig.isBossToastEnabled()
        }
        findViewById<AppCompatCheckBox>(UserIds.bossToast).setOnCheckedChangeListener(BossToastListener)
    }

}
