package com.allalix.fudao.bussiness.globletools

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.allalix.fudao.bussiness.main.MainActivity

/**
 * Receives the broadcast SendLessonsBroadcastTask sends when a trial user's 70 seconds of a formal
 * or trial lesson's playback are over: the trial ends the playback, and the user is taken back to
 * the home screen (the pages above it close).
 */
class LessonsBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        context.startActivity(Intent(context, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
    }
}
