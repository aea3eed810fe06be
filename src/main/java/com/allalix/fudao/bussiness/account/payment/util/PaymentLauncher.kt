/*
 * Turns a chosen payment channel into a numeric pay code and starts the matching payment,
 * reporting the outcome through a Flowable. The WeChat API handle is created and registered with
 * the manifest app id during construction, and release undoes that. getChannelCode picks a code
 * from device capabilities. pay dispatches on that code to the Alipay or WeChat path of PayManager
 * and turns PayCallback events into a single PaymentResult.
 */
package com.allalix.fudao.bussiness.account.payment.util

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.allalix.fudao.bussiness.account.payment.PaymentChannel
import com.allalix.fudaolog.FudaoRTLog
import com.allalix.hfs.fudao.datasource.DataSource
import com.allalix.hfs.fudao.datasource.DeviceType
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.pay.PayCallback
import com.allalix.pay.PayManager
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import org.kodein.di.direct
import org.kodein.di.generic.instance

class PaymentLauncher(
    private val activity: Activity,
) {

    /**
     * Resolved once from the Kodein module; supplies the app-pay flag and the device type that
     * getChannelCode and isWeChatAvailable depend on.
     */
    private val dataSource =
        DataSourceKodeinHolder.getModule().direct.instance<DataSource>()

    /**
     * Kotlin runs property initializers in declaration order, so this must stay above wxApi, which
     * reads it while being built. It is empty when the manifest lacks the entry.
     */
    private val appId = getAppIdFromManifest(activity)

    private val wxApi = WXAPIFactory.createWXAPI(activity, appId).apply {

        registerApp(appId)
    }

    private fun readOrderString(params: Map<String, String>): String {
        // A missing key yields an empty string rather than null, as with the other param readers
        // here.
        return params["orderString"] ?: ""
    }

    /**
     * Release.
     */
    fun release() {
        // Reverses the registerApp done at construction, then detaches the handle.
        wxApi.unregisterApp()
        wxApi.detach()
    }

    fun getCryptDatas(params: Map<String, String>): String {
        return params["_cryptDatas"] ?: ""
    }

    fun getDuxiaomanUrl(params: Map<String, String>): String {
        return params["duxiaomanUrl"] ?: ""
    }

    fun getDuxiaomanResultUrl(params: Map<String, String>): String {
        return params["duxiaomanResultUrl"] ?: ""
    }

    /**
     * Gets channel code.
     *
     * @param channel the channel
     * @return the channel code
     */
    fun getChannelCode(channel: PaymentChannel?): Int? {
        // Returns null for a null or unlisted channel. Example: WEI_XIN_PAY on an
        // ANDROID_HFS_PHONE device with WeChat available gives 23; with WeChat unavailable it
        // gives 22 on any device.
        return when (channel) {
            PaymentChannel.ALI_PAY -> {
                // pay handles 11 but has no branch for 12, so passing 12 to pay ends the stream
                // with an IllegalArgumentException.
                if (dataSource.isAppPaySupported()) {
                    11
                } else {
                    12
                }
            }
            PaymentChannel.WEI_XIN_PAY -> {
                if (isWeChatAvailable()) {
                    when (dataSource.deviceType) {
                        DeviceType.ANDROID_HFS_P_PHONE -> {
                            26
                        }
                        DeviceType.ANDROID_HFS_PHONE -> {
                            23
                        }
                        else -> {
                            21
                        }
                    }
                } else {
                    22
                }
            }
            PaymentChannel.CMBC_PAY -> {
                61
            }
            PaymentChannel.HUABEI_PAY -> {
                14
            }
            PaymentChannel.DXM_PAY -> {
                71
            }
            else -> {
                null
            }
        }
    }

    fun getQrUrl(params: Map<String, String>): String {
        return params["qrUrl"] ?: ""
    }

    fun getAppId(): String {
        return appId
    }

    /**
     * Prepare pay flowable.
     *
     * @param params the params
     * @param payThrough the pay channel code
     * @return the flowable
     */
    fun pay(params: Map<String, String>, payThrough: Int): Flowable<PaymentResult> {
        // Each subscription starts a new payment. Every callback emits exactly one PaymentResult
        // and then completes; DROP discards a result the subscriber has not requested.
        return Flowable.create<PaymentResult>({ emitter ->

            val callback = object : PayCallback() {
                override fun onSuccess(context: Context) {
                    emitter.onNext(PaymentResult(true, "", false))
                    emitter.onComplete()
                }
                override fun onCancel(context: Context) {
                    super.onCancel(context)
                    // A cancel is reported as unsuccessful with isUserCancel set, so callers can
                    // tell it apart from an error.
                    emitter.onNext(PaymentResult(false, "", true))
                    emitter.onComplete()
                }

                override fun onError(context: Context, errorCode: Int, msg: String) {
                    // Only failures are logged, with the code and message; the message is also
                    // passed on in the result.
                    FudaoRTLog.instance.logPayFail(payThrough, errorCode, msg)
                    emitter.onNext(PaymentResult(false, msg, false))
                    emitter.onComplete()
                }
            }

            when(payThrough) {
                11, 14 -> {
                    PayManager.startAliPay(activity, readOrderString(params), callback)
                }
                21, 23, 26 -> {
                    val appId = getAppId()
                    // An empty id means the manifest entry is missing; the stream then errors
                    // instead of emitting a PaymentResult.
                    if (appId.isNotEmpty()) {
                        PayManager.pay(activity, appId, params, callback)
                    } else {
                        emitter.onError(IllegalArgumentException("抱歉，微信支付异常，请选择其他支付方式:0x01"))
                    }
                }
                else -> {
                    // Thrown inside the create source, so RxJava delivers it to the subscriber as
                    // onError rather than throwing at the caller.
                    throw IllegalArgumentException("PayThrough can't be $payThrough")
                }
            }
        }, BackpressureStrategy.DROP)
    }

    /**
     * Is weichat available boolean.
     *
     * @return the boolean
     */
    fun isWeChatAvailable(): Boolean {
        val installed = wxApi.isWXAppInstalled
        // 570425345 is the lowest WeChat API level that supports payment
        val supported = installed && wxApi.wxAppSupportAPI >= 570425345
        // False whenever the data source reports app pay unsupported, even with a capable WeChat
        // installed.
        return dataSource.isAppPaySupported() && supported
    }

    companion object {

        /**
         * Gets app id from manifest.
         *
         * @param context the context
         * @return the app id from manifest
         */
        fun getAppIdFromManifest(context: Context): String {
            val appInfo = context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            // Reads the "fdwxpid" key from the application meta-data; an absent key gives an empty
            // string.
            return appInfo.metaData.getString("fdwxpid") ?: ""
        }
    }
}
