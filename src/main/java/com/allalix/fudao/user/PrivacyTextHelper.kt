/*
 * Builds consent controls: a checkbox image that flips a caller-owned FlagHolder, and a consent
 * sentence whose three bracketed titles become tappable links. Each link opens a page path under
 * AppConfig.marketingBaseUrl. It picks the phone or the pad web intent from DataSource.isPhone()
 * at the moment of the tap, so the device check is made again on every click.
 */
package com.allalix.fudao.user

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.allalix.fudao.web.WebIntentFactory
import com.allalix.hfs.fudao.datasource.AppConfig
import com.allalix.hfs.fudao.datasource.DataSource
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import org.kodein.di.direct
import org.kodein.di.generic.instance

class PrivacyTextHelper {

    /**
     * Resolved from the Kodein module when the helper is constructed; only isPhone() is used, to
     * pick the intent factory inside each link's onClick.
     */
    private val dataSource: DataSource = DataSourceKodeinHolder.module.direct.instance()

    /**
     * The caller owns both the flag and the starting icon, because nothing is drawn when the
     * listener is bound. For example, a flag that starts false becomes true on the first tap,
     * which shows DrawableRes.checked.
     */
    fun bindPrivacyCheck(iv: ImageView, privacyEvent: FlagHolder) {
        iv.setOnClickListener {
            privacyEvent.flag = !privacyEvent.flag
            iv.setImageResource(if (privacyEvent.flag) DrawableRes.checked else DrawableRes.unchecked)
        }
    }

    fun setAgreementText(tv: TextView, context: Context) {
        // Span offsets are hard-coded to this text. The 7-character prefix ends at 7, each
        // 11-character 《…》 title runs 7–18 and 18–29, and the last one runs 29–37 (length).
        // Editing the text means recounting them.
        val textSpan = SpannableStringBuilder("我已阅读并同意《示例云课堂用户协议》《示例云课堂隐私政策》《儿童隐私政策》")
        textSpan.apply {
            // Colors only the plain prefix (0 to 7); the link ranges get their color from
            // updateDrawState instead.
            setSpan(ForegroundColorSpan(ContextCompat.getColor(context, ColorIds.agreementText)), 0, 7, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            //设置点击事件
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    if (dataSource.isPhone()) {
                        context.startActivity(WebIntentFactory.createWebIntent(context, AppConfig.marketingBaseUrl, "示例云课堂用户协议", "/userAgreement.html"))
                    } else {
                        context.startActivity(WebIntentFactory.createPadWebIntent(context, AppConfig.marketingBaseUrl, "示例云课堂用户协议", "/userAgreement.html"))
                    }
                }

                // Overrides the default ClickableSpan look, which would use the theme's link color
                // and an underline.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(context, ColorIds.agreementLink)
                    ds.isUnderlineText = false
                }
            }, 7, 18, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    if (dataSource.isPhone()) {
                        context.startActivity(WebIntentFactory.createWebIntent(context, AppConfig.marketingBaseUrl, "示例云课堂隐私政策", "/privaryPolicy.html"))
                    } else {
                        context.startActivity(WebIntentFactory.createPadWebIntent(context, AppConfig.marketingBaseUrl, "示例云课堂隐私政策", "/privaryPolicy.html"))
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(context, ColorIds.agreementLink)
                    ds.isUnderlineText = false
                }
            }, 18, 29, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            // Ends at length rather than a fixed offset, so this last link runs to the end of the
            // text.
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    if (dataSource.isPhone()) {
                        context.startActivity(WebIntentFactory.createWebIntent(context, AppConfig.marketingBaseUrl, "儿童隐私政策", "/childPrivaryPolicy.html"))
                    } else {
                        context.startActivity(WebIntentFactory.createPadWebIntent(context, AppConfig.marketingBaseUrl, "儿童隐私政策", "/childPrivaryPolicy.html"))
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(context, ColorIds.agreementLink)
                    ds.isUnderlineText = false
                }
            }, 29, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
        // Without LinkMovementMethod the TextView does not pass taps to ClickableSpan, so none of
        // the links would open.
        tv.movementMethod = LinkMovementMethod.getInstance()
        tv.text = textSpan
    }
}
