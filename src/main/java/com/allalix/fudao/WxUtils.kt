package com.allalix.fudao

import android.content.Context
import android.widget.Toast
import com.allalix.pay.PayManager
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat helpers: the official account is followed from inside WeChat, so the app opens it.
 */
object WxUtils {
    private const val WECHAT_PACKAGE = "com.tencent.mm"

    /**
     * Opens WeChat, where the user follows the official account; without WeChat the user is told to
     * install it.
     */
    fun followOfficialAccount(context: Context) {
        val intent = context.packageManager.getLaunchIntentForPackage(WECHAT_PACKAGE)
        if (intent == null) {
            Toast.makeText(context, "请先安装微信", Toast.LENGTH_SHORT).show()
            return
        }
        context.startActivity(intent)
    }

    /**
     * Opens the mini program [userName] (its original id) at [path] in WeChat; without WeChat the
     * user is told to install it.
     */
    fun launchWx(context: Context, userName: String, path: String) {
        val api = WXAPIFactory.createWXAPI(context, PayManager.wxId)
        api.registerApp(PayManager.wxId)
        val req = WXLaunchMiniProgram.Req()
        req.userName = userName
        req.path = path
        if (!api.sendReq(req)) {
            Toast.makeText(context, "请先安装微信", Toast.LENGTH_SHORT).show()
        }
    }
}
