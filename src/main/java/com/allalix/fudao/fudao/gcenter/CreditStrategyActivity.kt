/*
 * Shows a server-hosted credit strategy page in a JavaScript-enabled WebView and turns link taps
 * on it into native navigation. The custom WebViewClient must be set before the page loads, so
 * that every later tap goes through its prefix checks instead of the browser.
 */
package com.allalix.fudao.fudao.gcenter

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.allalix.fudao.fudao.gcenter.util.openCreditMarket
import com.allalix.fudao.lesson.R
import com.allalix.fudao.lesson.runIfTrue
import com.allalix.fudao.web.WebUrlBuilder
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.hfs.fudao.datasource.AppConfig
import kotlinx.android.synthetic.main.activity_credit_web_container.*
import org.jetbrains.anko.startActivity

class CreditStrategyActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_credit_web_container)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            // Every navigation is intercepted; known actions open native screens instead.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                runIfTrue(url?.startsWith("fudaoTask")) {
                    startActivity<EarnCreditActivity>()
                }
                // The two prefix checks are independent, so a URL matching neither is simply
                // dropped.
                runIfTrue(url?.startsWith("creditMarket")) {
                    openCreditMarket()
                }
                // Returning true cancels every in-page navigation, ordinary web links included, so
                // the page never leaves the initial URL.
                return true
            }
        }
        // The page address joins the configured base URL with a fixed path.
        val strategyUrl = WebUrlBuilder.buildUrl(AppConfig.baseUrl, "/scoreStrategy.html")
        webView.loadUrl(strategyUrl)
    }
}
