package com.allalix.fudao.web

import android.os.Bundle
import com.allalix.fudao.api.R
import com.allalix.fudaoutil.extensions.addFragment
import com.allalix.hfs.fudao.mvp.BaseActivity

/**
 * A web page on its own screen: the address (EXTRA_KEY_URL, plus EXTRA_KEY_PATH when given) and
 * title come with the intent (WebIntentFactory); closing the page closes the screen.
 */
open class WebViewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_container)
        if (supportFragmentManager.findFragmentByTag("WebViewFragment") == null) {
            val fragment = WebViewFragment.newInstance(
                    intent.getStringExtra("EXTRA_KEY_TITLE") ?: "",
                    intent.getStringExtra("EXTRA_KEY_URL") ?: "",
                    intent.getStringExtra("EXTRA_KEY_PATH") ?: "",
                    true)
            addFragment(fragment, R.id.webContainer, "WebViewFragment")
        }
    }
}
