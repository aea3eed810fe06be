package com.allalix.fudao.bussiness.message

import android.content.Context
import com.allalix.hfs.fudao.lifecycle.AppLifecycleCallback

/**
 * 记录应用是否在后台：在后台收到的消息由系统通知提示，通知点开的 Intent 由 intentProvider 处理
 */
class MessageNotifier(private val context: Context, private val intentProvider: MessageIntentProvider) : AppLifecycleCallback {

    var inBackground = false
        private set

    override fun onForeground() {
        inBackground = false
    }

    override fun onBackground() {
        inBackground = true
    }
}
