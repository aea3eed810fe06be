/*
 * Handles a click on the agreement link. It builds a web intent from AppConfig.baseUrl, a fixed
 * page title and the "/purchaseAgreement.html" path, then starts it from the given context.
 */
package com.allalix.fudao.bussiness.account.lessonperiod.protocol

import android.content.Context
import android.view.View
import com.allalix.fudao.lessonplan.protocal.PackageProtocolDialog
import com.allalix.fudao.web.WebIntentFactory
import com.allalix.hfs.fudao.datasource.AppConfig

class PurchaseAgreementClickListener(
    private val dialog: PackageProtocolDialog,
    private val context: Context
) : (View) -> Unit {
    override fun invoke(it: View) {
        // Unlike AgreeClickListener, this leaves the dialog open and saves nothing.
        context.startActivity(
            WebIntentFactory.createWebIntent(
                context,
                AppConfig.baseUrl,
                "星学堂课程购买协议",
                "/purchaseAgreement.html"
            )
        )
    }
}
