/*
 * Launches MyPlaybackActivity, waits for its list to fill and checks how the first row lays out
 * its ratings and comments. It then opens the title bar's type picker, a popup, clicks its second
 * entry and checks the title text, a fragment tagged with the type's label and that the popup
 * closed.
 */
package com.dravotec.bussiness.phone.myplayback

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.allalix.fudao.R
import com.allalix.fudao.practice.PracticeEnv
import com.allalix.hfs.fudao.widget.YxtitleBar3CH
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The phone's playbacks page: the stand-in's playbacks in its list, with their ratings; the title's type picker lists the lesson types
 * and a type picked becomes the title and the shown list.
 */
@RunWith(RobolectricTestRunner::class)
class MyPlaybackTest {

    @Test
    fun aTypePickedInTheTitlesPickerBecomesTheTitleAndTheList() {
        PracticeEnv.start()
        val page = Robolectric.buildActivity(MyPlaybackActivity::class.java).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)
        // Loading is asynchronous: waitFor polls until the adapter has rows, then idling the
        // looper lets the list lay them out.
        PracticeEnv.waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        ShadowLooper.idleMainLooper()
        assertTrue(list.findViewHolderForAdapterPosition(0) != null)
        // The rated playback (newest): both ratings as stars, the two comments one under the other.
        val rated = list.findViewHolderForAdapterPosition(0)!!.itemView
        // A height above zero means the user's rating bar was laid out and shown, not left at zero
        // size.
        assertTrue(rated.findViewById<View>(R.id.playback_list_trapezoid_my_rb).height > 0)
        val teacher = rated.findViewById<View>(R.id.playback_list_trapezoid_teacher_tv)
        val mine = rated.findViewById<View>(R.id.playback_list_trapezoid_my_tv)
        // The teacher's comment ends at or above the top of the user's own, so the two are
        // stacked; the message shows both values on failure.
        assertTrue("${teacher.bottom} > ${mine.top}", teacher.bottom <= mine.top)

        val titleBar = page.findViewById<YxtitleBar3CH>(R.id.afdTitleBar)
        // Clicking the right title view opens the picker; Robolectric keeps the last popup shown
        // in latestPopupWindow.
        titleBar.rightTitleView.performClick()
        val pop = shadowOf(RuntimeEnvironment.application).latestPopupWindow
        val types = pop.contentView.findViewById<RecyclerView>(R.id.playback_typeRv)
        // The popup's list is not laid out by the test host, so it is measured and laid out by
        // hand before asking for view holders.
        types.measure(0, 0); types.layout(0, 0, 1000, 1000)
        // Four types are offered; position 1 is the one checked and clicked.
        assertEquals(4, types.adapter!!.itemCount)
        val formal = types.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("正式", formal.findViewById<TextView>(R.id.palyback_typeTv).text.toString())
        formal.performClick()
        ShadowLooper.idleMainLooper()

        assertEquals("正式", titleBar.titleView.text.toString())
        // The fragment shown for the pick is found by a tag equal to the type's label.
        assertTrue(page.supportFragmentManager.findFragmentByTag("正式") is PlaybackListFragment)
        assertTrue(!pop.isShowing)
    }
}
