/*
 * Shows one help question: a title bar with the given title and a back arrow, above a web view
 * that loads the given URL. Both values come from the arguments that newInstance builds.
 */
package com.allalix.fudao.setting.help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.allalix.fudao.setting.R
import com.allalix.fudao.setting.SettingIds
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.yxdnaui.YxTitleBar1a

/**
 * One question of the help pages (an equity's detail): its title above its page.
 */
class FeedbackQuestionFragment : BaseFragment() {

    companion object {
        /**
         * A null title or URL is stored as given; onActivityCreated turns a missing value into an
         * empty string.
         */
        fun newInstance(title: String?, url: String?) = FeedbackQuestionFragment().apply {
            arguments = Bundle().apply {
                putString("title", title)
                putString("url", url)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.setting_fragment_feedback_question, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<YxTitleBar1a>(SettingIds.titleBar).apply {
            titleView.text = arguments?.getString("title").orEmpty()
            // The back arrow hands back to the activity's own back handling instead of popping
            // anything itself.
            leftIconView.setOnClickListener { activity?.onBackPressed() }
        }
        // When no URL was given, an empty string is passed to loadUrl.
        requireView().findViewById<WebView>(SettingIds.webView).loadUrl(arguments?.getString("url").orEmpty())
    }
}
