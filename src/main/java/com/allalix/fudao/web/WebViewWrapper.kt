/*
 * Owns one FdWebView placed full-size in a given container and turns its events into simple
 * callbacks. Construction creates and attaches the view at once, installs the key listener and
 * configures the settings and clients, so callers can add JavaScript interfaces and load URLs
 * right away. Progress drives the optional progress bar and, at 100, runs finishCallback; page
 * titles go to titleReceive. goBack steps through history, and destroy detaches and releases the
 * view.
 */
package com.allalix.fudao.web

import android.annotation.SuppressLint
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import com.allalix.hfs.fudao.datasource.AppConfig
import com.allalix.hfs.fudao.datasource.channel.cache.WebViewUrlCache
import com.allalix.hfs.fudao.datasource.di.dataSourceKodein

import org.kodein.di.direct
import org.kodein.di.generic.instance

class WebViewWrapper(private val container: ViewGroup,
                     val progressBar: ProgressBar? = null,
                     private val keyListener: View.OnKeyListener? = null,
                     val titleReceive: (String) -> Unit = {},
                     var finishCallback: () -> Unit = {}) {
    // Only attachWebView assigns this field, and nothing resets it to null.
    var webView: FdWebView? = null
        private set

    init {
        attachWebView()
    }

    @SuppressLint("JavascriptInterface")
    fun addJavascriptInterface(obj: Any, name: String) {
        webView?.addJavascriptInterface(obj, name)
    }


    // Returns true only when there was history to go back to, which lets callers decide whether to
    // leave the page.
    fun goBack() =
            if (webView?.canGoBack() == true) {
                webView?.goBack()
                true
            } else {
                false
            }

    fun destroy() {
        webView?.run {
            // The view is removed from its parent first, because a WebView should be out of the
            // hierarchy before it is destroyed. Loading is then stopped and JavaScript switched
            // off before the final destroy.
            val webParent = parent as ViewGroup
            webParent.removeView(webView)
            stopLoading()
            settings.javaScriptEnabled = false
            clearHistory()
            clearView()
            webView?.removeAllViews()
            webView?.destroy()
        }
    }


    fun attachWebView() {
        // Reuses an existing view instead of creating another.
        if (null == webView) {
            webView = FdWebView(container.context)
        }
        webView?.run {
            container.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT))
            setOnKeyListener(keyListener)
            setupWebView(this)
        }

    }

    private fun setupWebView(webView: WebView) {
        webView.webViewClient = UrlLoadingClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // The bar follows progress and hides at 100: a progress of 40 shows the bar at 40,
                // and 100 hides it.
                progressBar?.progress = newProgress
                progressBar?.visibility = if (webView.progress == 100) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }
                if (webView.progress == 100) {
                    if (AppConfig.isDebugMode()) {
                        // 调试模式下记录当前页面地址
                        val urlCache = dataSourceKodein().direct.instance<WebViewUrlCache>()
                        // Debug builds keep the finished page's address for the fragment's
                        // long-press copy, storing an empty string when the view has no URL.
                        urlCache.setUrl(this@WebViewWrapper.webView?.url ?: "")
                    }
                    // Signals load completion to whoever set finishCallback, such as reloadUrl.
                    finishCallback()
                }
            }

            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                titleReceive(title)
            }
        }
        // JavaScript and DOM storage are enabled for the hosted pages, and UTF-8 is the fallback
        // text encoding.
        val settinngs = webView.settings
        settinngs.textSize = WebSettings.TextSize.NORMAL
        settinngs.javaScriptEnabled = true
        settinngs.domStorageEnabled = true
        settinngs.defaultTextEncodingName = "UTF-8"
        settinngs.cacheMode = WebSettings.LOAD_DEFAULT
        settinngs.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        // Mixed-content mode exists only from Lollipop on, so older versions keep their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settinngs.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
    }

    fun loadUrl(url: String) {
        webView?.loadUrl(url)
    }

    class UrlLoadingClient : WebViewClient() {
        /**
         * Loads the requested URL in this same view, so links stay inside the wrapper.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
            if (view != null) {
                view.loadUrl(url)
            }
            return false
        }
    }
}
