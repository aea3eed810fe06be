/*
 * Runs an Alipay payment off the main thread and maps the SDK's result status to one PayCallback
 * call on the UI thread, using the application context.
 */
package com.allalix.pay

import android.app.Activity
import android.content.Context
import com.alipay.sdk.app.PayTask
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

internal class AliPayTask(activity: Activity, private val payInfo: String) {
    private val payTask = PayTask(activity)
    private val context = activity.applicationContext

    /**
     * payV2 blocks until the payment ends, so it runs inside doAsync, and the callback is then
     * posted back with uiThread.
     */
    fun execute(callback: PayCallback) {
        doAsync {
            val result = PayResult(payTask.payV2(payInfo, true))
            uiThread {
                // Only 9000 reports success and only 6001 reports a cancel. Every other status is
                // an error whose code is the status parsed as an Int, and a null status is
                // reported as 6004.
                when (result.resultStatus) {
                    "9000" -> callback.onSuccess(context)
                    "8000" -> callback.onError(context, "8000".toInt(),
                            "支付正在处理，请稍后查看你的帐号")
                    "4000" -> callback.onError(context, "4000".toInt(), "支付失败")
                    "5000" -> callback.onError(context, "5000".toInt(), "支付失败：重复请求")
                    "6001" -> callback.onCancel(context)
                    "6002" -> callback.onError(context, "6002".toInt(), "网络连接出错，请检查你的网络")
                    "6004" -> callback.onError(context, "6004".toInt(), "支付结果确认中，请稍后查看你的帐号")
                    else -> callback.onError(context, (result.resultStatus ?: "6004").toInt(),
                            "支付失败(${result.resultStatus})")
                }
            }
        }
    }
}
