package com.allalix.fudao.fudao.gcenter.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.allalix.fudao.web.WebUrlBuilder
import com.allalix.hfs.fudao.datasource.AppConfig

/**
 * Opens the credit market, where credits are spent, as a web page.
 */
fun Activity.openCreditMarket() {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(WebUrlBuilder.buildUrl(AppConfig.baseUrl, "/creditMarket.html"))))
}
