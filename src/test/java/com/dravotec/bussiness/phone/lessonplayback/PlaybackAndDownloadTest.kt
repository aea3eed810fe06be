package com.dravotec.bussiness.phone.lessonplayback

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.allalix.fudao.R
import com.allalix.fudao.practice.PracticeEnv
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PlaybackItem
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PlaybackTypeDef
import com.allalix.yxdnaui.YxSwitchButton
import com.chad.library.adapter.base.BaseQuickAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The phone's playbacks and downloads page (nothing in the checkout opens it, so the test starts
 * it): its title's switch names its pages; its first page lists the student's playbacks as cards;
 * the type picked narrows them.
 */
@RunWith(RobolectricTestRunner::class)
class PlaybackAndDownloadTest {

    @Test
    fun thePlaybacksShowAndThePickedTypeNarrowsThem() {
        PracticeEnv.start()
        val activity = Robolectric.buildActivity(PlaybackAndDownloadActivity::class.java).setup().get()
        // The title's switch names its two pages; the back button has its word.
        val switch = activity.findViewById<YxSwitchButton>(R.id.titleSwitchButton)
        assertEquals(listOf("回看", "离线"), (0 until switch.childCount).map { (switch.getChildAt(it) as TextView).text.toString() })
        assertEquals("返回", activity.findViewById<View>(R.id.leftTitleView).contentDescription)
        ShadowLooper.idleMainLooper()
        val page = activity.supportFragmentManager.fragments.filterIsInstance<ReviewPlaybackFragment>().single()
        val list = page.view!!.findViewById<RecyclerView>(R.id.recyclerView)
        @Suppress("UNCHECKED_CAST")
        val cards = { (list.adapter as BaseQuickAdapter<PlaybackItem, *>).data.toList() }
        PracticeEnv.waitFor { cards().map { it.type }.toSet().containsAll(listOf(2, 3)) }
        assertTrue(cards().map { it.type }.toString(), cards().map { it.type }.toSet().containsAll(listOf(2, 3)))

        page.changeLessonType(PlaybackTypeDef.Companion.NOT_BOUND)
        PracticeEnv.waitFor { cards().isNotEmpty() && cards().all { it.type == 3 } }
        assertEquals(listOf("答疑：分式方程"), cards().map { it.lessonName })
        // Picked again, the list is labelled anew: its first card starts a date group.
        val shown = cards().single()
        page.changeLessonType(PlaybackTypeDef.Companion.NOT_BOUND)
        PracticeEnv.waitFor { cards().singleOrNull().let { it != null && it !== shown } }
        assertTrue(cards().single().isFirstShowDate)
    }
}
