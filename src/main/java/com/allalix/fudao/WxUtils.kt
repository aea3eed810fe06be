package com.allalix.fudao

import android.content.Context
import android.widget.Toast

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
}
