package com.allalix.fudao.user.entrance

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.allalix.fudao.R
import com.allalix.fudao.practice.PracticeEnv
import com.allalix.hfs.fudao.datasource.AppConfig
import com.allalix.hfs.fudao.datasource.Device
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The licence & privacy page (no link of the first commit opens it: BaseUsersActivity's
 * gotoPrivaryPolicy has no caller, so it starts as its own page): it loads the marketing site's
 * user agreement under its title, and its close button leaves the page.
 */
@RunWith(RobolectricTestRunner::class)
class LicencePageTest {

    @Test
    fun theUserAgreementIsLoadedUnderItsTitle() {
        PracticeEnv.start(Device.PAD)
        val page = Robolectric.buildActivity(WebViewActivity::class.java).setup().get()
        PracticeEnv.idle()
        val web = PracticeEnv.views(page.window.decorView).filterIsInstance<WebView>().single()
        assertEquals(AppConfig.marketingBaseUrl + "/userAgreement.html", shadowOf(web).lastLoadedUrl)
        assertEquals("APP使用许可及隐私协议", page.findViewById<TextView>(R.id.titleTv).text.toString())
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.back).visibility)
        page.findViewById<View>(R.id.close).performClick()
        PracticeEnv.idle()
        assertEquals(true, page.isFinishing)
    }
}
