/*
 * Drives two help screens under Robolectric and checks what the user sees. The equity case starts
 * EquityDetailActivity from a throwaway BaseActivity, then builds the activity from the intent
 * that start sent, so the title and address reach the page only through that intent. The easter
 * egg case builds its activity directly and reads the clipboard after the copy button is clicked.
 */
package com.allalix.fudao.setting

import android.content.ClipboardManager
import android.content.Context
import android.webkit.WebView
import android.widget.TextView
import com.allalix.fudao.practice.PracticeEnv
import com.allalix.fudao.setting.help.EquityDetailActivity
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.yxdnaui.YxTitleBar1a
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The other help pages: an equity's detail opens its page under its title and goes back from
 * the title bar; the easter egg shows the device and copies its ids.
 */
@RunWith(RobolectricTestRunner::class)
class HelpPagesTest {

    @Test
    fun anEquityDetailShowsItsPageUnderItsTitleAndGoesBack() {
        PracticeEnv.start()
        // The BaseActivity only serves as the context for start; its own screen is never checked.
        EquityDetailActivity.start(Robolectric.buildActivity(BaseActivity::class.java).setup().get(), "专属班主任", "https://web.example/equity/1")
        val activity = PracticeEnv.open(EquityDetailActivity::class.java, PracticeEnv.nextStarted())
        // Idling runs the page's posted work before the title and the WebView's last loaded
        // address are read.
        PracticeEnv.idle()

        val titleBar = activity.findViewById<YxTitleBar1a>(SettingIds.titleBar)
        assertEquals("专属班主任", titleBar.titleView.text.toString())
        assertEquals("https://web.example/equity/1", shadowOf(activity.findViewById<WebView>(SettingIds.webView)).lastLoadedUrl)
        // The title bar's left icon acts as back: the assertion below expects the click to finish
        // the activity.
        titleBar.leftIconView.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theEasterEggCopiesTheDeviceIds() {
        PracticeEnv.start()
        val activity = Robolectric.buildActivity(EasterEggActivity::class.java).setup().get()

        assertTrue(activity.findViewById<TextView>(R.id.youCaughtMe).text.startsWith("设备号："))
        activity.findViewById<android.view.View>(R.id.copyIdBtn).performClick()
        // The copy button must have set a primary clip; the !! fails the test if it left none.
        val clip = (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(activity.findViewById<TextView>(R.id.umDeviceIdTv).text.toString(), clip.getItemAt(0).text.toString())
        assertTrue(clip.getItemAt(0).text.startsWith("{\"device_id\": "))
    }
}
