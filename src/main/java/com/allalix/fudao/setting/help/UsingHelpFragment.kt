/*
 * Shows a help web page in a dialog whose size is worked out from the screen. The URL and a
 * teacher flag come from the fragment arguments, or from the public fields when there are no
 * arguments. onViewCreated restyles the title bar for teachers, then builds the WebView and loads
 * the page. The WebView is kept in a field so the fragment's pause, resume and destroy callbacks
 * reach it. An inner WebChromeClient shows a progress bar until loading reaches 100, then shows
 * the scroll view, and it also takes over alerts whose message is a js: URI.
 */
package com.allalix.fudao.setting.help

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.View
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.ScrollView
import com.allalix.fudao.setting.DrawableResources
import com.allalix.fudao.setting.SettingIds
import com.allalix.fudao.setting.SettingLayouts
import com.allalix.hfs.fudao.mvp.BaseDialogFragment
import com.allalix.fudaoutil.extensions.getScreenHeight
import com.allalix.fudaoutil.extensions.getScreenWidth
import com.allalix.yxdnaui.YxTitleBar1a
import org.jetbrains.anko.dip

class UsingHelpFragment : BaseDialogFragment() {
    /**
     * Stays null until initWebView runs, so the safe calls in the lifecycle callbacks skip it
     * until then.
     */
    private var webView: WebView? = null
    var url = ""
    var isTeacher = false
    override fun getContentViewId() = SettingLayouts.fragmentUsingHelp

    override fun getDialogWidth(): Int {
        // Two fifths of the screen width, but never under 360dp; e.g. a 1280px screen at density 2
        // gives 512px, which is below 720px, so 720px is returned.
        val minWidth = requireActivity().dip(360)
        var width = requireContext().getScreenWidth() * 2 / 5
        if (width < minWidth) {
            width = minWidth
        }
        return width
    }

    override fun getDialogHeight(): Int {
        // Two thirds of the screen height, capped at 358dp; e.g. a 1080px screen gives 720px,
        // which is above 716px at density 2, so 716px is returned.
        val maxHeight = requireActivity().dip(358)
        var height = requireContext().getScreenHeight() * 2 / 3
        if (height > maxHeight) {
            height = maxHeight
        }
        return height
    }

    override fun onDestroy() {
        super.onDestroy()
        webView?.destroy()
    }

    override fun onPause() {
        super.onPause()
        webView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments win over the fields when a Bundle is present, and without one the values set
        // on the fields before showing are kept; a Bundle without the isTeacher key sets the flag
        // to false.
        url = arguments?.getString("url") ?: url
        isTeacher = arguments?.getBoolean("isTeacher", false) ?: isTeacher
        if (isTeacher) {
            // Teacher mode swaps the bar background and close icon and makes both icons dismiss
            // the dialog, while other users keep the layout's defaults.
            requireView().findViewById<YxTitleBar1a>(SettingIds.titleBar).apply {
                setBackgroundResource(DrawableResources.teacherTitleBarBackground)
                rightIconView.setImageResource(DrawableResources.teacherCloseIcon)
                leftIconView.setOnClickListener {
                    dismiss()
                }
                rightIconView.setOnClickListener {
                    dismiss()
                }
            }

        }

        // Must come after url is resolved above, because the page is loaded from it.
        initWebView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        webView = requireView().findViewById(SettingIds.webView) as WebView
        with(webView!!.settings) {
            // Text zoom is pinned at 100 percent; JavaScript is switched on, which the alert
            // handling in the chrome client below depends on.
            this.textZoom = 100
            javaScriptEnabled = true
            domStorageEnabled = true
            defaultTextEncodingName = "UTF-8"
            cacheMode = WebSettings.LOAD_DEFAULT
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        }
        webView!!.webChromeClient = JsAlertWebChromeClient()
        webView!!.loadUrl(url)
    }

    /**
     * Shows this dialog under a fixed tag.
     */
    fun show(fragmentManager: FragmentManager) {
        show(fragmentManager, "CoursewareDialogFragment")
    }

    inner class JsAlertWebChromeClient : WebChromeClient() {
        // Alerts carrying a "js:" uri are consumed here instead of being shown
        override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
            val uri = Uri.parse(message)
            // A js: message is confirmed and true is returned, so the page's alert call returns
            // and no dialog appears; any other message goes to the default handling.
            if (uri.scheme == "js" && message != null) {
                if (uri.authority == "teacher") {
                    val paths = uri.pathSegments
                    if (paths.isNotEmpty()) {
                        val do_something = paths[0]
                    }
                }
                result?.confirm()
                return true
            }
            return super.onJsAlert(view, url, message, result)
        }

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // While loading, e.g. at 40, the bar shows that value and the scroll view is hidden;
            // at exactly 100 the bar is hidden and the scroll view appears.
            requireView().findViewById<ProgressBar>(SettingIds.progressBar).setProgress(newProgress)
            requireView().findViewById<ProgressBar>(SettingIds.progressBar).visibility =
                if (newProgress == 100) View.GONE else View.VISIBLE
            requireView().findViewById<ScrollView>(SettingIds.wrapSv).visibility =
                if (newProgress == 100) View.VISIBLE else View.GONE
        }
    }
}
