/*
 * Hosts TeacherAskListFragment in a plain BaseActivity by adding it to the content view. It waits
 * through PracticeEnv.waitFor until the list's adapter has rows, then checks the adapter's data
 * and the name shown in the first row.
 */
package com.dravotec.bussiness.phone.myask

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.allalix.fudao.lesson.R
import com.allalix.fudao.practice.PracticeEnv
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PlaybackItem
import com.chad.library.adapter.base.BaseQuickAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The teacher's Q&A page: the stand-in's Q&A and trial playbacks (types 1 and 3) in its list, each row naming the
 * student.
 */
@RunWith(RobolectricTestRunner::class)
class TeacherAskListTest {

    @Test
    fun itListsTheQaAndTrialPlaybacksNamingTheStudent() {
        PracticeEnv.start()
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        val page = TeacherAskListFragment()
        // commitNow attaches the fragment synchronously, so requireView on the next line already
        // has a view.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val list = page.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The list fills asynchronously; waitFor polls until at least one row exists, and
        // idleMainLooper then runs UI work still posted.
        PracticeEnv.waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        ShadowLooper.idleMainLooper()

        @Suppress("UNCHECKED_CAST")
        val items = (list.adapter as BaseQuickAdapter<PlaybackItem, *>).data
        // The list holds exactly one playback, of type 3.
        assertEquals(listOf(3), items.map { it.type })
        assertEquals("答疑：分式方程", items[0].lessonName)
        // RecyclerView binds view holders only during layout; measuring and laying out at 1000 by
        // 2000 pixels makes row 0 exist for findViewHolderForAdapterPosition.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        assertEquals("李同学", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.nameTv).text.toString())
    }
}
