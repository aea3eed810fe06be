/*
 * Shows the help-and-feedback screen: a WebView loads helpUrl behind a progress indicator until
 * loading finishes, two buttons log an event and hand calling or customer service to the callback,
 * and contact info requested from the presenter is passed on to the same callback. Setup happens
 * in onActivityCreated, where the presenter must be created before requestFollowInfo runs.
 */
package com.allalix.fudao.bussiness.help

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView

import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.fudao.setting.help.FeedbackContract
import com.allalix.hfs.fudao.R
import com.allalix.hfs.fudao.extensions.isPad
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.yxdnaui.YxTitleBar1b

class FeedbackFragment : BaseFragment(), FeedbackContract.View {
    /**
     * Must be set before onActivityCreated, the only place it is loaded into the WebView.
     */
    var helpUrl = ""
    /**
     * Receives all user actions and contact info; while null, clicks only log their event.
     */
    internal var callback: FeedbackCallback? = null

    inner class JsWebChromeClient : WebChromeClient() {
        // Alerts with a "js" scheme come from the page itself and are confirmed here
        override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
            val uri = Uri.parse(message)
            // Only js-scheme alerts with a non-null message are swallowed; every other alert falls
            // through to the default handling.
            if (uri.scheme == "js" && message != null) {
                val host: String?
                val paths: List<String>
                if (uri.authority == "student") {
                    paths = uri.pathSegments
                    if (!paths.isEmpty()) {
                        host = paths[0]

                    }
                } else if (uri.authority == "student.pad") {
                    paths = uri.pathSegments
                    if (!paths.isEmpty()) {
                        host = paths[0]
                    }
                }
                // Confirming releases the page's blocked alert() call; returning true without it
                // would leave the script waiting.
                result?.confirm()
                return true
            }
            return super.onJsAlert(view, url, message, result)
        }

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // Progress 100 ends the indicator shown right after loadUrl.
            if (newProgress == 100) {
                dismissProgress()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_feedback, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // presenter is lateinit, so it must be assigned here before requestFollowInfo uses it.
        presenter = FeedbackPresenter(this)
        // Phones hide the title bar's left icon; tablets keep it.
        if (!requireContext().isPad()) {
            requireView().findViewById<YxTitleBar1b>(R.id.afdTitleBar).leftIconView.visibility = View.GONE
        }
        requireView().findViewById<View>(R.id.callView).onClick {
            BossLogCollector.instance.logEvent("wd_zxyfk_lxxgs_click")
            callback?.onCall()
        }
        requireView().findViewById<View>(R.id.helpView).onClick {
            BossLogCollector.instance.logEvent("wd_zxyfk_zxzx_click")
            callback?.onKefu()
        }
        // The answer arrives through onGetFollowInfo.
        presenter.requestFollowInfo()
        requireView().findViewById<WebView>(R.id.helpWebView).apply {
            settings.textSize = WebSettings.TextSize.NORMAL
            // JavaScript is needed for the page's js-scheme alerts to reach JsWebChromeClient.
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.defaultTextEncodingName = "UTF-8"
            settings.cacheMode = WebSettings.LOAD_DEFAULT
            settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
            webChromeClient = JsWebChromeClient()
        }
        requireView().findViewById<WebView>(R.id.helpWebView).loadUrl(helpUrl)
        showProgress()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onGetFollowInfo(name: String, phone: String) {
        callback?.onGetContactInfo(name, phone)
    }

    override lateinit var presenter: FeedbackContract.Presenter
}
