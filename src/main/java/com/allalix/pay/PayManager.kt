/*
 * Starts Alipay or WeChat payments and holds the shared state the WeChat entry activity reads: the
 * last app id and a queue of callbacks, appended in the order of successful requests.
 */
package com.allalix.pay

import android.app.Activity
import android.content.Context
import android.widget.Toast
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object PayManager {

    var wxId: String = ""
        private set

    val callbacks = mutableListOf<PayCallback>()

    /**
     * Builds a WeChat PayReq from a map keyed by lowercase field names, and a missing key becomes
     * an empty string.
     */
    private fun buildPayReq(map: Map<String, String>) = with(PayReq()) {
        appId = map["appid"] ?: ""
        partnerId = map["partnerid"] ?: ""
        prepayId = map["prepayid"] ?: ""
        packageValue = map["package"] ?: ""
        nonceStr = map["noncestr"] ?: ""
        timeStamp = map["timestamp"] ?: ""
        sign = map["sign"] ?: ""
        this
    }

    fun startAliPay(activity: Activity, payInfo: String, callback: PayCallback) = AliPayTask(activity, payInfo).execute(callback)

    fun pay(context: Context, wxId: String, payInfo: Map<String, String>, callback: PayCallback) = sendWxPay(context, wxId, buildPayReq(payInfo), callback)

    fun sendWxPay(context: Context, wxId: String, payReq: BaseReq, callback: PayCallback) {
        // Stored before any check so BaseWXPayEntryActivity can create its API with the same id.
        this.wxId = wxId
        val wxApi = WXAPIFactory.createWXAPI(context, wxId)
        // 570425345: lowest WeChat API level that supports payment
        if (!wxApi.isWXAppInstalled || wxApi.wxAppSupportAPI < 570425345) {
            // Both failure paths only show a toast and return, so the callback is neither queued
            // nor invoked.
            Toast.makeText(context, "请确认您已安装了微信，否则无法使用微信支付", Toast.LENGTH_SHORT)
                    .show()
            return
        }

        wxApi.registerApp(wxId)
        if (!wxApi.sendReq(payReq)) {
            Toast.makeText(context, "请检查微信是否正常登录", Toast.LENGTH_SHORT).show()
            return
        }
        // Queued only after sendReq succeeds, and the entry activity later takes the first entry.
        callbacks.add(callback)
    }
}
