package com.allalix.fudao.common.rtlog

import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.api.fudao.FudaoRTLogApi
import com.allalix.hfs.fudao.lifecycle.AppLifecycleCallback

/**
 * Logs the app entering the foreground and the background in the real-time log.
 */
class RtLogLifecycleCallback : AppLifecycleCallback {

    override fun onForeground() {
        ARouter.getInstance().navigation(FudaoRTLogApi::class.java)?.startLog()
    }

    override fun onBackground() {
        ARouter.getInstance().navigation(FudaoRTLogApi::class.java)?.clearLog()
    }
}
