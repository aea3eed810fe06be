/*
 * Hosts the homework list and turns a tapped item into navigation. onCreate adds a
 * HomeworkListFragment only when none is found in the container. That fragment gets a click
 * handler which, once CheckRunner passes with ThrottledCheckItem, picks the next screen from the
 * item's homeworkType value. onSaveInstanceState is overridden with an empty body, so nothing is
 * written through it.
 */
package com.allalix.fudao.homework.activity

import android.annotation.SuppressLint
import android.os.Bundle
import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.fudao.common.check.CheckRunner
import com.allalix.fudao.common.check.ThrottledCheckItem
import com.allalix.fudao.homework.HomeworkIds
import com.allalix.fudao.homework.HomeworkLayouts
import com.allalix.fudao.homework.list.HomeworkListFragment
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.fudaoutil.extensions.addFragment
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkItem

class HomeworkListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(HomeworkLayouts.activityFragmentContainer)

        val homeworkListFragment = savedInstanceState?.let {
            supportFragmentManager.findFragmentById(HomeworkIds.fragmentContainer) as HomeworkListFragment?
        }
        if (homeworkListFragment == null) {
            val fragment = HomeworkListFragment()
            // The handler is attached only to a newly created fragment; a fragment found on
            // restore is not given it here.
            fragment.onItemClick = fun(item: HomeworkItem) {
                CheckRunner.check(listOf(ThrottledCheckItem)) {
                    // Types 1 and 4 both open DoHomeworkActivity, and types 2 and 3 both open
                    // HomeworkReportActivity. They differ only in which event is logged, and type
                    // 4 logs none. Any other value does nothing.
                    when (item.homeworkType.value) {
                        1 -> {
                            BossLogCollector.logEvent("zyb_wwclb_zzy_click")// 用于Boss统计的log
                            DoHomeworkActivity.startHomework(this, item.id, item.name)
                        }
                        2 -> {
                            BossLogCollector.logEvent("fx_ywczyym_wpg_click")// 用于Boss统计的log
                            HomeworkReportActivity.start(item.id, item.name, this)
                        }
                        3 -> {
                            BossLogCollector.logEvent("fx_ywczyym_ckbg_cliclk")// 用于Boss统计的log
                            HomeworkReportActivity.start(item.id, item.name, this)
                        }
                        4 -> {
                            DoHomeworkActivity.startHomework(this, item.id, item.name)
                        }
                    }
                }

            }
            addFragment(fragment, HomeworkIds.fragmentContainer)
        }
    }

    /**
     * The super call is left out, which is why the lint check for it is suppressed, so no
     * superclass state is written to outState.
     */
    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle?) {
    }
}
