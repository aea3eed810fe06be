package com.allalix.fudao.bussiness.ad.intent

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.web.WebIntentFactory
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.AdData

/**
 * Opens what an ad points at: a web address in the app's web page, any other address as a route
 * of the app. An ad without an address opens nothing.
 */
class IntentHelpImpl : IntentHelp {

    fun goToTargeIntent(context: Context, adData: AdData) = goToTargeIntent(context, adData, "")

    override fun goToTargeIntent(context: Context, adData: AdData, extra: String) {
        val url = adData.url
        when {
            url.isEmpty() -> return
            url.startsWith("http") -> context.startActivity(WebIntentFactory.createWebIntent(context, url, extra))
            else -> ARouter.getInstance().build(url).navigation(context)
        }
    }
}
