package com.allalix.fudao.bussiness.replay

import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.allalix.fudao.R
import com.allalix.fudao.bussiness.main.TabBar
import com.allalix.fudao.bussiness.main.TabConfigurator
import com.allalix.fudao.practice.PracticeEnv
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The home screen's replays tab: it opens on the formal lessons' playbacks, which the ReplayApi provider lists
 * from the stand-in (the seeded student's three held formal lessons, one playback each), with
 * their count; its filter pop switches the list and count to another lesson type.
 */
@RunWith(RobolectricTestRunner::class)
class ReplayTabTest {

    @Test
    fun theFormalLessonsPlaybacksAreListedWithTheirCount() {
        PracticeEnv.start()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(R.layout.activity_main)
        val tabBar = activity.findViewById<TabBar>(R.id.tabBar)
        TabConfigurator(tabBar).configure(true)
        tabBar.selectTab(R.id.replayTab)
        ShadowLooper.idleMainLooper()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.pageContainer) as ReplayFragment

        val total = fragment.view!!.findViewById<TextView>(R.id.totalTv)
        PracticeEnv.waitFor { total.text.toString() == "共有视频回放：3" }
        assertEquals("共有视频回放：3", total.text.toString())
        val list = fragment.view!!.findViewById<RecyclerView>(R.id.recyclerView)
        PracticeEnv.waitFor { list.adapter?.itemCount == 3 }
        assertEquals(3, list.adapter!!.itemCount)

        // the filter pop (YxPop) lists the lesson types; the trial lessons have no playback yet
        val select = fragment.view!!.findViewById<TextView>(R.id.selectClassTv)
        select.performClick()
        val pop = shadowOf(activity.application).latestPopupWindow
        assertTrue(pop.isShowing)
        pop.contentView.findViewById<TextView>(R.id.trialClassTv).performClick()
        assertFalse(pop.isShowing)
        assertEquals("试听课", select.text.toString())
        PracticeEnv.waitFor { total.text.toString() == "共有视频回放：0" }
        assertEquals("共有视频回放：0", total.text.toString())
    }
}
