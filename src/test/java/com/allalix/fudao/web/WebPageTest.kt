package com.allalix.fudao.web

import android.Manifest
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.allalix.fudao.App
import com.allalix.fudao.message.MessageEnv
import com.allalix.hfs.fudao.datasource.AppConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.StandInServer

/**
 * The in-app web page as the app opens it (WebIntentFactory): the page of the H5 site is
 * loaded with the bridge "androidTest" on it, which hands the page the login's session cookie.
 */
@RunWith(RobolectricTestRunner::class)
class WebPageTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() = MessageEnv.server()
    }

    private val env = MessageEnv()

    @Before
    fun setUp() {
        // A case on the app's own start (App) logs in through the login screen instead.
        if (env.context !is App) env.start()
    }

    @After
    fun tearDown() = env.stop()

    private fun View.find(type: Class<*>): View? = when {
        type.isInstance(this) -> this
        this is ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).find(type) }.firstOrNull()
        else -> null
    }

    @Test
    fun thePageIsLoadedWithTheBridge() {
        val intent = WebIntentFactory.createWebIntent(env.context, AppConfig.h5Host, "测评报告", "/phase.html")
        val page = env.show(Robolectric.buildActivity(WebViewActivity::class.java, intent))
        val web = page.window.decorView.find(WebView::class.java) as WebView
        assertTrue(shadowOf(web).lastLoadedUrl, shadowOf(web).lastLoadedUrl.contains("phase.html"))
        assertTrue(shadowOf(web).getJavascriptInterface("androidTest") is FudaoJsInterface)
    }

    /** Logged in from the login screen, a page of the user's own data gets the login's session cookie from the bridge. */
    @Test
    @Config(application = App::class)
    fun aPageOfTheUsersDataGetsTheSessionCookie() {
        env.enter()
        val intent = WebIntentFactory.createWebIntent(env.context, AppConfig.h5Host, "测评报告", "/phase.html")
        val page = env.show(Robolectric.buildActivity(WebViewActivity::class.java, intent))
        val web = page.window.decorView.find(WebView::class.java) as WebView
        val sid = StandInServer.store.sessionByToken(env.userInfoCache.token)!!.sid
        assertEquals("hfsfd-session-id=$sid", (shadowOf(web).getJavascriptInterface("androidTest") as FudaoJsInterface).GetFDCookie())
    }

    @Test
    fun theListeningGuidesCallButtonOpensTheDialler() {
        shadowOf(env.context).grantPermissions(Manifest.permission.CALL_PHONE)
        val intent = WebIntentFactory.createWebIntent(env.context, AppConfig.baseUrl, "课程旁听", "/listenGuidePage.html")
        val page = env.show(Robolectric.buildActivity(WebViewActivity::class.java, intent))
        val web = page.window.decorView.find(WebView::class.java) as WebView
        // What the page's 拨打电话 button calls (the bridge reports the click to the statistics provider first).
        (shadowOf(web).getJavascriptInterface("androidTest") as FudaoJsInterface).CallTelephone("""{"phone": "4000000000"}""")
        env.await("the dialler") { shadowOf(env.context).peekNextStartedActivity() != null }
        val dial = shadowOf(env.context).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:4000000000", dial.dataString)
    }
}
