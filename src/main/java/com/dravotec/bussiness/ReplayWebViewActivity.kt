/*
 * Shows a playback that is a web page. onCreate makes a WebView the whole content, turns on
 * JavaScript and loads the URL passed under EXTRA_URL. onDestroy tears that WebView down.
 * getIntent builds the launching intent.
 */
package com.dravotec.bussiness

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.allalix.hfs.fudao.mvp.BaseActivity

/**
 * Plays a playback that is a page rather than a video file: the page at [EXTRA_URL].
 */
class ReplayWebViewActivity : BaseActivity() {

    private lateinit var webView: WebView

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView = WebView(this)
        setContentView(webView)
        webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps pages the loaded page navigates to inside this WebView
        // rather than handing them to another app.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra(EXTRA_URL) ?: "")
    }

    override fun onDestroy() {
        // Called before super.onDestroy so the WebView's resources are released while the activity
        // is still alive.
        webView.destroy()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_URL = "url"
        const val EXTRA_LESSON_TYPE = "lessonType"

        /** [lessonTypeDef] a LessonTypeDef. */
        fun getIntent(context: Context, url: String, lessonTypeDef: Int): Intent =
                Intent(context, ReplayWebViewActivity::class.java)
                        .putExtra(EXTRA_URL, url)
                        .putExtra(EXTRA_LESSON_TYPE, lessonTypeDef)
    }
}
