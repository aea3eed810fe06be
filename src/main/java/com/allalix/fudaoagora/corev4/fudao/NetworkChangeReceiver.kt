package com.allalix.fudaoagora.corev4.fudao

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.allalix.fudao.v4.YxFudao
import com.allalix.fudaolog.FudaoRTLog

/**
 * A change of the network during the class is logged and reported to the classroom server.
 */
class NetworkChangeReceiver(private val activity: FudaoActivity) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val info = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        FudaoRTLog.logNetworkChange(activity.sessionId, info?.typeName ?: "none")
        if (info?.isConnected == true) YxFudao.reportNetworkState()
    }
}
