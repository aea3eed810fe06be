/*
 * Makes a range of text into a link that opens the children's privacy page at the marketing base
 * URL. On a tap it asks DataSource whether the device is a phone, and the answer chooses which web
 * intent the factory builds.
 */
package com.allalix.fudao.bussiness.launch

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.allalix.fudao.web.WebIntentFactory
import com.allalix.hfs.fudao.datasource.AppConfig
import com.allalix.hfs.fudao.datasource.DataSource
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import org.kodein.di.direct
import org.kodein.di.generic.instance

class ChildPrivacySpan(private val view: TextView, start1: Int, end1: Int, start2: Int, end2: Int) :
        ClickableSpan() {

    override fun onClick(widget: View) {
        val dataSource = DataSourceKodeinHolder.module.direct
                .instance<DataSource>()
        // Both branches open the same path under the same title. Only the factory method differs:
        // the phone intent or the pad intent.
        if (dataSource.isPhone()) {
            view.context.startActivity(WebIntentFactory
                    .createWebIntent(view.context, AppConfig.marketingBaseUrl,
                            "儿童隐私政策",
                            "/childPrivaryPolicy.html"))
        } else {
            view.context.startActivity(WebIntentFactory
                    .createPadWebIntent(view.context, AppConfig.marketingBaseUrl,
                            "儿童隐私政策",
                            "/childPrivaryPolicy.html"))
        }
    }

    /**
     * Because super is not called, ClickableSpan's default link colour and underline are never
     * applied. The text keeps the colour set by any ForegroundColorSpan over the same range.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
