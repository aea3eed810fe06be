/*
 * Turns phone-state broadcasts into client-state reports for the class session: ringing or
 * off-hook reports AnswerPhone, and idle reports Foreground. register and unregister check a flag
 * so that each acts only once per pairing.
 */
package com.allalix.fudao.v4.classroom

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.telephony.TelephonyManager

/**
 * Tells the other side of the class when this device takes a phone call, and when it is back.
 */
class PhoneStateReceiver(private val session: ClassSession) : BroadcastReceiver() {

    /**
     * Guards against registering twice, and against unregistering a receiver that is not
     * registered, which Context rejects with an exception.
     */
    private var registered = false

    override fun onReceive(context: Context, intent: Intent) {
        // Any other or missing state is ignored.
        when (intent.getStringExtra(TelephonyManager.EXTRA_STATE)) {
            TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_OFFHOOK ->
                session.stateReport.reportState(ClientState.AnswerPhone)
            TelephonyManager.EXTRA_STATE_IDLE -> session.stateReport.reportState(ClientState.Foreground)
        }
    }

    fun register(context: Context) {
        if (registered) return
        context.registerReceiver(this, IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED))
        registered = true
    }

    fun unregister(context: Context) {
        if (!registered) return
        context.unregisterReceiver(this)
        registered = false
    }
}
