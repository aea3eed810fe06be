/*
 * Hosts a single help page that takes a title and a URL. The start method puts both into the
 * intent, and onCreate reads them back. onCreate adds FeedbackQuestionFragment only when no
 * BaseFragment is attached yet. Because of that check, recreating the activity reuses the restored
 * fragment instead of stacking a second one.
 */
package com.allalix.fudao.setting.help

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.allalix.fudao.setting.SettingIds
import com.allalix.fudao.setting.SettingLayouts
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.fudaoutil.extensions.addFragment

class EquityDetailActivity : BaseActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(SettingLayouts.activityEquityDetail)
    val fragment = supportFragmentManager.fragments.filterIsInstance<BaseFragment>().firstOrNull()
    if (fragment == null) {
      val title = intent.getStringExtra(KEY_EQUITY_TITLE)
      val url = intent.getStringExtra(KEY_EQUITY_URL)
      addFragment(FeedbackQuestionFragment.newInstance(title, url), SettingIds.fragmentContainer, "equityDetailFragment")
    }

  }

  companion object {

    const val KEY_EQUITY_TITLE = "key_equity_title"

    const val KEY_EQUITY_URL = "key_equity_url"

    /**
     * Any caller that skips this method and leaves out an extra gives onCreate a null from
     * getStringExtra for that key.
     */
    fun start(context: Context, title: String, url: String) = Intent(context, EquityDetailActivity::class.java).apply {
      putExtra(KEY_EQUITY_TITLE, title)
      putExtra(KEY_EQUITY_URL, url)
    }.let { context.startActivity(it) }
  }
}
