package com.allalix.fudao.bussiness.replay

import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RatingBar
import android.widget.TextView
import com.allalix.fudao.R
import com.allalix.fudao.bussiness.main.TabBar
import com.allalix.fudao.bussiness.main.TabConfigurator
import com.allalix.fudao.practice.PracticeEnv
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PlaybackItem
import com.dravotec.bussiness.pad.PadPlaybackActivity
import com.google.android.flexbox.FlexboxLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/**
 * The home screen's replays tab and the playback player it opens: the tab opens on the
 * formal lessons' playbacks, which the ReplayApi provider lists from the stand-in (the seeded
 * student's three held formal lessons, one playback each), with their count. A playback opens the
 * player through its route, showing the lesson's student and teacher with a button for each
 * playback; there the student rates the teacher (no stars are refused). The tab's filter pop
 * switches the list and count to another lesson type. A web playback's page that shows its video
 * fullscreen gives the WebView back when it leaves, and back asks it to leave.
 */
@RunWith(RobolectricTestRunner::class)
class ReplayTabTest {

    @Test
    fun theFormalLessonsPlaybacksAreListedAndOneIsPlayedAndRated() {
        val (activity, fragment) = openTheReplaysTab()

        val total = fragment.view!!.findViewById<TextView>(R.id.totalTv)
        PracticeEnv.waitFor { total.text.toString() == "共有视频回放：3" }
        assertEquals("共有视频回放：3", total.text.toString())
        val list = fragment.view!!.findViewById<RecyclerView>(R.id.recyclerView)
        PracticeEnv.waitFor { list.adapter?.itemCount == 3 }
        assertEquals(3, list.adapter!!.itemCount)

        // A playback opens the player with the lesson's playbacks.
        ShadowLooper.idleMainLooper()
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(PadPlaybackActivity::class.java.name, intent.component!!.className)
        val player = Robolectric.buildActivity(PadPlaybackActivity::class.java, intent).setup().get()
        val buttons = player.findViewById<FlexboxLayout>(R.id.flPadPlayback_numberContainer)
        PracticeEnv.waitFor { buttons.childCount > 0 }
        assertEquals("学生:李同学", player.findViewById<TextView>(R.id.studentNameTv).text.toString())
        assertEquals("老师:王老师", player.findViewById<TextView>(R.id.teacherNameTv).text.toString())
        assertEquals("回放(1)", (buttons.getChildAt(0) as TextView).text.toString())

        // The student rates the teacher with stars and labels.
        val add = player.findViewById<TextView>(R.id.myAddCommentTv)
        PracticeEnv.waitFor { add.visibility == View.VISIBLE }
        add.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        PracticeEnv.clickDialog("确定")
        assertEquals("请选择评星", ShadowToast.getTextOfLatestToast())
        dialog.findViewById<RatingBar>(R.id.rtbPadRateComment_rate).rating = 4f
        dialog.findViewById<TextView>(R.id.lable1).performClick()
        dialog.findViewById<EditText>(R.id.etPadRateComment_comment).setText("例题很有用")
        PracticeEnv.clickDialog("确定")
        PracticeEnv.waitFor { ShadowToast.getTextOfLatestToast() == "评论成功" }
        val comment = player.findViewById<TextView>(R.id.myCommentTv)
        assertEquals(View.VISIBLE, comment.visibility)
        assertEquals("讲解清晰；例题很有用", comment.text.toString())
        assertEquals(4f, player.findViewById<RatingBar>(R.id.myRtb).rating)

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

    @Test
    fun aUrlMatchingNoPlaybackOpensTheFirst() {
        // the url asked for is none of the lesson's playbacks: the first is shown, as its button says
        val intent = tapTheFirstPlayback().putExtra("url", "http://127.0.0.1/gone")
        val player = Robolectric.buildActivity(PadPlaybackActivity::class.java, intent).setup().get()
        val buttons = player.findViewById<FlexboxLayout>(R.id.flPadPlayback_numberContainer)
        PracticeEnv.waitFor { buttons.childCount > 0 }
        assertFalse(buttons.getChildAt(0).isEnabled)
        val time = player.findViewById<TextView>(R.id.timeTv)
        PracticeEnv.waitFor { time.text.isNotEmpty() }
        assertTrue(time.text.contains("~"))
    }

    @Test
    fun aPageLeavingItsFullscreenVideoShowsTheWebViewAgain() {
        val player = openAWebPlayback()
        val web = player.findViewById<WebView>(R.id.webView)
        val container = web.parent
        val chrome = shadowOf(web).webChromeClient
        // the page's video goes fullscreen in the view the WebView hands over, then leaves it
        val video = FrameLayout(player)
        var told = false
        chrome.onShowCustomView(video, WebChromeClient.CustomViewCallback { told = true })
        assertSame(container, video.parent)
        chrome.onHideCustomView()
        assertNull(video.parent)
        assertSame(container, web.parent)
        assertTrue(told)
    }

    @Test
    fun backEndsAPagesFullscreenVideo() {
        val player = openAWebPlayback()
        val web = player.findViewById<WebView>(R.id.webView)
        val container = web.parent
        val chrome = shadowOf(web).webChromeClient
        // as the WebView does, the page asked to leave fullscreen leaves it once through onHideCustomView
        val video = FrameLayout(player)
        var asked = false
        chrome.onShowCustomView(video, WebChromeClient.CustomViewCallback {
            if (!asked) {
                asked = true
                chrome.onHideCustomView()
            }
        })
        player.onBackPressed()
        assertTrue(asked)
        assertNull(video.parent)
        assertSame(container, web.parent)
        assertFalse(player.isFinishing)
    }

    /** The player on the first formal lesson's playback, once its page is answered, showing a web playback. */
    private fun openAWebPlayback(): PadPlaybackActivity {
        val player = Robolectric.buildActivity(PadPlaybackActivity::class.java, tapTheFirstPlayback()).setup().get()
        val loading = player.findViewById<View>(R.id.loadingPb)
        PracticeEnv.waitFor { player.findViewById<FlexboxLayout>(R.id.flPadPlayback_numberContainer).childCount > 0 && loading.visibility == View.GONE }
        player.showPlaybackPage(PlaybackItem(url = "http://127.0.0.1/page").apply { status = "playbackNotVideo" })
        return player
    }

    /** The replays tab's first formal lesson tapped: the intent that opens its player. */
    private fun tapTheFirstPlayback(): Intent {
        val (activity, fragment) = openTheReplaysTab()
        val list = fragment.view!!.findViewById<RecyclerView>(R.id.recyclerView)
        PracticeEnv.waitFor { list.adapter?.itemCount == 3 }
        ShadowLooper.idleMainLooper()
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        return shadowOf(activity).nextStartedActivity
    }

    private fun openTheReplaysTab(): Pair<FragmentActivity, ReplayFragment> {
        PracticeEnv.start()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(R.layout.activity_main)
        val tabBar = activity.findViewById<TabBar>(R.id.tabBar)
        TabConfigurator(tabBar).configure(true)
        tabBar.selectTab(R.id.replayTab)
        ShadowLooper.idleMainLooper()
        return activity to activity.supportFragmentManager.findFragmentById(R.id.pageContainer) as ReplayFragment
    }
}
