package com.allalix.fudao.common.rtlog

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.commonlog.util.AppointmentResources
import com.allalix.fudao.api.fudao.FudaoRTLogApi

/**
 * Logs each change of the device's network ("wifi", "mobile", …, "none") in the real-time log.
 */
class NetworkStateChangeReceiverForRTLog : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        ARouter.getInstance().navigation(FudaoRTLogApi::class.java)?.setTag(AppointmentResources.getValue(context))
    }
}
