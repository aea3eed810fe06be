/*
 * Builds explicit Intents for three web view activities, putting the URL, title and entry path as
 * extras under the same keys so each activity can read them alike; the CMBC variant also carries
 * the source, a payment id and a URL-handling flag.
 */
package com.allalix.fudao.web

import android.content.Context
import android.content.Intent

object WebIntentFactory {

    /**
     * path defaults to empty and needHandleUrl to true, so callers may omit them, while from and
     * paymentId have no defaults and must always be passed.
     */
    fun createCmbcIntent(context: Context, url: String, title: String, path: String = "", from: String, paymentId: String, needHandleUrl: Boolean = true): Intent {
        return Intent(context, CMBCWebViewActivity::class.java).also {
            it.putExtra("EXTRA_KEY_URL", url)
            it.putExtra("EXTRA_KEY_TITLE", title)
            it.putExtra("EXTRA_KEY_PATH", path)
            it.putExtra("EXTRA_KEY_FROM", from)
            it.putExtra("EXTRA_PAYMENT_ID", paymentId)
            it.putExtra("EXTRA_NEED_HANDLE_URL", needHandleUrl)
        }
    }

    /**
     *
     * title 显示标题
     * path 要打开的入口
     * url 域名地址
     */
    fun createWebIntent(context: Context, url: String, title: String, path: String = "") = Intent(context, WebViewActivity::class.java).also {
        it.putExtra("EXTRA_KEY_URL", url)
        it.putExtra("EXTRA_KEY_PATH", path)
        it.putExtra("EXTRA_KEY_TITLE", title)
    }

    /**
     * Unlike createWebIntent, path has no default here, so every caller has to supply it.
     */
    fun createPadWebIntent(context: Context, url: String, title: String, path: String) =
            Intent(context, PadWebViewActivity::class.java).also {
                it.putExtra("EXTRA_KEY_URL", url)
                it.putExtra("EXTRA_KEY_PATH", path)
                it.putExtra("EXTRA_KEY_TITLE", title)
            }
}
