/*
 * Shows the result report for one homework in a HomeworkReportFragment and runs a pausable
 * duration counter while the screen is visible. onCreate takes the id and title from the intent
 * and lets non-empty values saved by onSaveInstanceState override them. It then reuses or adds the
 * fragment and wires its two click paths to HomeworkAnalyseActivity. The counter is registered
 * with DurationTaskManager at the end of onCreate, paused in onPause and onStop, resumed in
 * onResume and removed in onDestroy, so all of these hooks share the one globalTool instance.
 */
package com.allalix.fudao.homework.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.text.TextUtils
import com.allalix.fudao.bussiness.globletools.DurationTaskManager
import com.allalix.fudao.bussiness.globletools.PausableCounterTask
import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.fudao.homework.HomeworkIds
import com.allalix.fudao.homework.HomeworkLayouts
import com.allalix.fudao.homework.report.HomeworkReportFragment
import com.allalix.fudao.homework.report.HomeworkResultAdapter
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.fudaoutil.extensions.addFragment

class HomeworkReportActivity : BaseActivity() {
    companion object {
        fun start(homeworkId: String, title: String, context: Context) {
            val intent = Intent(context, HomeworkReportActivity::class.java)
            intent.putExtra("homeworkId", homeworkId)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }

    /**
     * globalTool stays null when onCreate returns early, which the null-safe calls in the
     * lifecycle methods tolerate.
     */
    private var globalTool: PausableCounterTask? = null
    private var homeworkId: String = ""
    private var title: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(HomeworkLayouts.activityFragmentContainer)
        // If either extra is missing, onCreate stops here without finishing. The container stays
        // empty and no counter is registered.
        intent.getStringExtra("homeworkId")?.let { hid ->
            homeworkId = hid
        } ?: return
        intent.getStringExtra("title")?.let {
            title = it
        } ?: return

        // Saved values win only when non-empty: a saved "" keeps the intent's id, while a saved
        // non-empty id replaces it. The !! cannot throw, because TextUtils.isEmpty returns true
        // for null.
        if (!TextUtils.isEmpty(savedInstanceState?.getString("homeworkId"))) {
            homeworkId = savedInstanceState?.getString("homeworkId")!!
        }
        if (!TextUtils.isEmpty(savedInstanceState?.getString("title"))) {
            title = savedInstanceState?.getString("title")!!
        }

        val homeworkReportFragment: HomeworkReportFragment =
                savedInstanceState?.let {
                    supportFragmentManager.findFragmentById(HomeworkIds.fragmentContainer) as HomeworkReportFragment?
                } ?: HomeworkReportFragment.newInstance().also {
                    addFragment(
                            it,
                            HomeworkIds.fragmentContainer
                    )
                }

        with(homeworkReportFragment) {
            this.title = this@HomeworkReportActivity.title
            this.homeworkId = this@HomeworkReportActivity.homeworkId
            // Inside with, homeworkId and title resolve to the fragment's properties, which were
            // just set from the activity and are read at click time. A tapped row opens the
            // analysis at its own position, while onAnalusisClick always starts at 0. Both paths
            // pass expired as false.
            adapter = HomeworkResultAdapter { _, position ->
                BossLogCollector.logEvent("zycp_zybg_dtqk_click")//	用于Boss统计的log
                HomeworkAnalyseActivity.start(this@HomeworkReportActivity, position, homeworkId, title, false)
            }
            onAnalusisClick = {
                HomeworkAnalyseActivity.start(this@HomeworkReportActivity, 0, homeworkId, title, false)
            }
        }

        // The counter is created once per onCreate, with the current time as its start.
        globalTool = PausableCounterTask(4, System.currentTimeMillis())
        DurationTaskManager.addTask(globalTool!!)
    }


    /**
     * onPause and onStop both pause the counter, so DurationTaskManager receives a second pause
     * call when the activity goes on to stop.
     */
    override fun onPause() {
        super.onPause()
        globalTool?.let {
            DurationTaskManager.pauseTask(it)
        }
    }

    override fun onResume() {
        super.onResume()
        globalTool?.let {
            DurationTaskManager.resumeTask(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        globalTool?.let {
            DurationTaskManager.removeTask(it)
        }
    }

    override fun onStop() {
        super.onStop()
        globalTool?.let {
            DurationTaskManager.pauseTask(it)
        }
    }

    /**
     * Writes the current id and title under the same keys that onCreate reads back on recreation.
     */
    override fun onSaveInstanceState(outState: Bundle?, outPersistentState: PersistableBundle?) {
        super.onSaveInstanceState(outState, outPersistentState)
        outState?.let {
            it.putCharSequence("homeworkId", homeworkId)
            it.putCharSequence("title", title)
        }
    }
}
