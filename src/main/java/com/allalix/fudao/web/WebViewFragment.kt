/*
 * Hosts a web page in a fragment with a title bar, a back button and a close button. newInstance
 * packs the title, URL, path and back flag into the arguments. onCreateView inflates the layout
 * and starts the page timer. onActivityCreated reads the arguments, sets up the title bar, builds
 * the final URL, creates the WebViewWrapper, registers the JavaScript interface and loads the
 * page. The back key and the back button both step through web history first and leave the page
 * only when there is none; onDestroyView releases the web view and, for one page title, logs how
 * long the page was shown.
 */
package com.allalix.fudao.web

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.allalix.base.YxBaseActivity
import com.allalix.fudao.api.R
import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.fudao.common.bosslog.DurationTimer
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.datasource.AppConfig
import com.allalix.hfs.fudao.datasource.channel.cache.WebViewUrlCache
import com.allalix.hfs.fudao.datasource.di.dataSourceKodein
import com.allalix.fudaoutil.extensions.view2.dp

import org.kodein.di.direct
import org.kodein.di.generic.instance

class WebViewFragment : BaseFragment() {
    companion object {
        /**
         * back decides whether the back icon is visible; a non-empty path is combined with url at
         * load time.
         */
        fun newInstance(title: String, url: String, path: String, back: Boolean = false): Fragment {
            return WebViewFragment().apply {
                val bundle = Bundle()
                bundle.putString("web_view_title", title)
                bundle.putString("web_view_url", url)
                bundle.putString("web_view_path", path)
                bundle.putBoolean("web_view_back", back)
                arguments = bundle
            }
        }
    }

    /**
     * Assigned in onActivityCreated and null until then, so a reloadUrl call before that point
     * does nothing.
     */
    var webViewWrapper: WebViewWrapper? = null

    @SuppressLint("AddJavascriptInterface")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val title = arguments?.getString("web_view_title")
        val url = arguments?.getString("web_view_url") ?: ""
        val path = arguments?.getString("web_view_path") ?: ""
        // Missing arguments fall back to an empty URL and path and a hidden back icon.
        val back = arguments?.getBoolean("web_view_back") ?: false
        requireView().findViewById<TextView>(R.id.titleTv).apply {
            this.text = title
            // Ten dp of horizontal padding, and single-line text so that long titles are cut with
            // a trailing ellipsis.
            this.setPadding(requireContext().dp(10f).toInt(), 0, requireContext().dp(10f).toInt(), 0)
            this.maxLines = 1
            this.ellipsize = TextUtils.TruncateAt.END
            if (AppConfig.isDebugMode()) {
                // 调试模式下长按标题复制当前页面地址
                this.setOnLongClickListener {
                    // Reads the address that WebViewWrapper stores in this same cache when a page
                    // finishes loading in debug mode.
                    val urlCache = dataSourceKodein().direct.instance<WebViewUrlCache>()
                    val clipboardManager = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("复制", urlCache.getUrl()))
                    toast("已经复制到剪切板")
                    true
                }
            }
        }
        requireView().findViewById<ImageView>(R.id.back).apply {
            visibility = if (back) View.VISIBLE else View.INVISIBLE
        }
        val tvClose = requireView().findViewById<ImageView>(R.id.close).apply {
            onClick {
                requireActivity().onBackPressed()
            }
        }
        // An empty path means url is already complete, so a path of "" loads url unchanged;
        // otherwise WebUrlBuilder combines the two.
        val urlFull = if (path.isEmpty()) {
            url
        } else {
            WebUrlBuilder.buildUrl(url, path)
        }
        // The key listener handles only back-key ACTION_DOWN events. It consumes the event when
        // the wrapper stepped back in history, and returns false otherwise so the host handles
        // back. The !! is evaluated when a key arrives, which is after this assignment has
        // completed.
        webViewWrapper = WebViewWrapper(
                requireView().findViewById<FrameLayout>(R.id.webViewContainer),
                requireView().findViewById<ProgressBar>(R.id.pbReadContent),
                View.OnKeyListener { view, i, keyEvent ->
                    if (i == KeyEvent.KEYCODE_BACK && keyEvent.action == KeyEvent.ACTION_DOWN) {
                        webViewWrapper!!.goBack()
                    } else
                        false
                }
        )
        // A history step also reveals the close button. With no history, this pops the parent
        // fragment's child back stack, or falls back to the activity's back handling when there is
        // no parent fragment.
        requireView().findViewById<ImageView>(R.id.back).onClick {
            if (webViewWrapper!!.goBack()) {
                tvClose.visibility = View.VISIBLE
                return@onClick
            }
            val parentFrag = parentFragment?.childFragmentManager
            if (parentFrag != null)
                parentFrag.popBackStack()
            else
                activity?.onBackPressed()
        }
        // Registered before loadUrl so that the first page can reach it under the name
        // androidTest. The host activity must be a YxBaseActivity, or the cast throws.
        webViewWrapper?.addJavascriptInterface(FudaoJsInterface(requireActivity() as YxBaseActivity), "androidTest")
        webViewWrapper?.loadUrl(urlFull)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Starts the timer whose duration onDestroyView takes for the report log.
        DurationTimer.startPageTimer()
        return inflater.inflate(R.layout.activity_web, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the WebView when the view goes away; the wrapper field itself is kept.
        webViewWrapper?.destroy()
        // Only a page opened with exactly this title logs its shown duration.
        if ("测评报告" == arguments?.getString("web_view_title")) {
            BossLogCollector.instance.logTimedEvent("pad_jdcp_cpbg_ymbs_show", "", "", DurationTimer.takePageDuration())
        }
    }

    /**
     * 使用新的url重新加载
     * callback在页面加载完成时调用
     */
    fun reloadUrl(newUrl: String, callback: () -> Unit = {}) {
        // The callback is stored on the wrapper and runs when a load reaches 100 percent progress.
        // It stays set for later loads until it is replaced.
        webViewWrapper?.apply {
            this.loadUrl(newUrl)
            this.finishCallback = callback
        }
    }
}
