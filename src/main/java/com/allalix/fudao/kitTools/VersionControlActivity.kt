/*
 * Lets a tester pick one of three XLL values for testConfigCache.testMode through a radio group.
 * The stored value selects its button on open. Every later pick overwrites the value immediately,
 * with no confirmation or re-login step.
 */
package com.allalix.fudao.kitTools

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import com.allalix.fudao.api.LayoutIds
import com.allalix.fudao.api.ViewIds
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.hfs.fudao.datasource.channel.cache.TestConfigCache
import com.allalix.hfs.fudao.datasource.channel.cache.impl.TestConfigCacheImpl
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * 切换小流量服务器接口版本
 */
class VersionControlActivity : BaseActivity() {

    /**
     * Looked up from the DataSourceKodeinHolder module on first use, which is the testMode read in
     * setupVersionGroup.
     */
    private val testConfigCache: TestConfigCache by lazy {
        DataSourceKodeinHolder.getModule().direct.instance<TestConfigCache>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_version_control)

        setupVersionGroup()
    }

    private fun setupVersionGroup() {
        // Forces the group visible, whatever visibility the layout gives it.
        findViewById<RadioGroup>(ViewIds.versionRg).visibility = View.VISIBLE
        val testMode = testConfigCache.testMode
        // If the stored testMode matches none of the three values, no button is checked.
        if (testMode == TestConfigCacheImpl.XLL.OLDVERSION.value) {
            findViewById<RadioGroup>(ViewIds.versionRg).check(ViewIds.oldVersionRb)
        } else if (testMode == TestConfigCacheImpl.XLL.NEWVERSION.value) {
            findViewById<RadioGroup>(ViewIds.versionRg).check(ViewIds.newVersionRb)
        } else if (testMode == TestConfigCacheImpl.XLL.SERVERCONTROL.value) {
            findViewById<RadioGroup>(ViewIds.versionRg).check(ViewIds.serverVersionRb)
        }
        // Attached after the initial check, so restoring the selection does not rewrite testMode;
        // an id outside the three buttons leaves the value unchanged.
        findViewById<RadioGroup>(ViewIds.versionRg).setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == ViewIds.oldVersionRb) {
                testConfigCache.testMode = TestConfigCacheImpl.XLL.OLDVERSION.value
            } else if (checkedId == ViewIds.newVersionRb) {
                testConfigCache.testMode = TestConfigCacheImpl.XLL.NEWVERSION.value
            } else if (checkedId == ViewIds.serverVersionRb) {
                testConfigCache.testMode = TestConfigCacheImpl.XLL.SERVERCONTROL.value
            }
        }
    }

    /**
     * The new-task flag permits starting from a non-Activity context.
     */
    fun start(context: Context) {
        context.startActivity(Intent(context, VersionControlActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        })
    }
}
