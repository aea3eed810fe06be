/*
 * Receives the WeChat payment result when WeChat returns to the app and hands it to the oldest
 * callback queued in PayManager. onCreate builds the API with the app id last stored by sendWxPay.
 * Both onCreate and onNewIntent pass the intent to that API so the SDK can call onResp, and the
 * activity then finishes, which empties the callback queue.
 */
package com.allalix.pay

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.Toast
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

open class BaseWXPayEntryActivity : AppCompatActivity(), IWXAPIEventHandler {

    private lateinit var wxApi: IWXAPI

    /**
     * An intent the SDK does not accept, or one that throws, shows an error toast and closes the
     * screen.
     */
    private fun handleIntent(intent: Intent) {
        try {
            if (!wxApi.handleIntent(intent, this)) {
                showErrorAndFinish()
            }
        } catch (e: Exception) {
            showErrorAndFinish()
        }
    }

    private fun showErrorAndFinish() {
        Toast.makeText(this, "微信支付出现异常(101)", Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun finish() {
        super.finish()
        // Clears every queued callback, not just the one that was used, so any other payment still
        // waiting in the queue gets no result.
        PayManager.callbacks.clear()
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        wxApi = WXAPIFactory.createWXAPI(this, PayManager.wxId)
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so getIntent returns the newest one.
        setIntent(intent)
        handleIntent(intent)
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        runOnUiThread {
            // Uses a callback added by sendWxPay, if any. The oldest one receives the result.
            val callback = PayManager.callbacks.firstOrNull()
            // With no callback queued, for example after an earlier finish cleared the list, the
            // result is dropped without any toast.
            if (callback == null) {
                finish()
                return@runOnUiThread
            }
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_USER_CANCEL -> callback.onCancel(applicationContext)

                BaseResp.ErrCode.ERR_OK -> callback.onSuccess(applicationContext)

                else -> callback.onError(applicationContext, resp.errCode,
                        "微信支付失败(${resp.errCode})")
            }
            finish()
        }
    }

}
