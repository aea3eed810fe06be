package com.allalix.fudao.fudao.gcenter

import android.support.v7.widget.RecyclerView
import android.webkit.WebView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.R
import com.allalix.fudao.log.EventCollector
import com.allalix.fudao.practice.PracticeEnv
import com.allalix.hfs.fudao.datasource.Device
import com.chad.library.adapter.base.BaseQuickAdapter
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CreditTask
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The credits centre as the classroom reaches it: its route opens the strategy page, whose task link
 * opens the earning page with the stand-in's credit tasks and the student's credits; tapping the
 * credits opens their records. Links the page doesn't know keep it where it is.
 */
@RunWith(RobolectricTestRunner::class)
class CreditCentreTest {

    // The analytics library behind EventCollector puts its crash handler in front on the first event;
    // the tests after this one keep the JVM's.
    private val crashHandler = Thread.getDefaultUncaughtExceptionHandler()

    @After
    fun tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(crashHandler)
    }

    @Before
    fun setUp() {
        PracticeEnv.start(Device.PAD)
        EventCollector.init2(RuntimeEnvironment.getApplication(), false)
    }

    @Test
    fun theStrategyPageLeadsToTheCreditTasksAndTheRecords() {
        ARouter.getInstance().build("/fd_lesson/creditStrategyActivity").navigation()
        val strategy = PracticeEnv.open(CreditStrategyActivity::class.java, PracticeEnv.nextStarted())
        val webView = strategy.findViewById<WebView>(R.id.webView)
        assertTrue(shadowOf(webView).lastLoadedUrl.endsWith("/scoreStrategy.html"))
        val client = shadowOf(webView).webViewClient

        assertTrue(client.shouldOverrideUrlLoading(webView, "https://elsewhere.example/page"))
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity())

        client.shouldOverrideUrlLoading(webView, "fudaoTask://list")
        val earn = PracticeEnv.open(EarnCreditActivity::class.java, PracticeEnv.nextStarted())
        val tasks = earn.findViewById<RecyclerView>(R.id.taskList)
        @Suppress("UNCHECKED_CAST")
        val adapter = tasks.adapter as BaseQuickAdapter<CreditTask, *>
        PracticeEnv.waitFor { adapter.data.isNotEmpty() }
        assertEquals(listOf("课前预习", "每周学习排名"), adapter.data.map { it.taskName })

        earn.findViewById<TextView>(R.id.availableCredit).performClick()
        PracticeEnv.open(CreditRecordActivity::class.java, PracticeEnv.nextStarted())
    }
}
