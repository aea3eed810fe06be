/*
 * Link span for the app's privacy policy page. A tap opens the page at the marketing base URL. It
 * uses the phone web intent when DataSource reports a phone, and the pad intent otherwise.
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

class PrivacyPolicySpan(private val view: TextView, start1: Int, end1: Int, start2: Int, end2: Int) :
        ClickableSpan() {
    override fun onClick(widget: View) {
        val dataSource = DataSourceKodeinHolder.module.direct
                .instance<DataSource>()
        if (dataSource.isPhone()) {
            view.context.startActivity(WebIntentFactory.createWebIntent(view.context, AppConfig.marketingBaseUrl,
                    "星光学堂隐私政策",
                    "/privaryPolicy.html"))
        } else {
            view.context.startActivity(WebIntentFactory.createPadWebIntent(view.context, AppConfig.marketingBaseUrl,
                    "星光学堂隐私政策",
                    "/privaryPolicy.html"))
        }
    }

    /**
     * Skipping super keeps ClickableSpan's default link colour and underline off, so the
     * ForegroundColorSpan over the range sets the colour.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
