package com.allalix.fudaoagora.corev4.fudao

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

/**
 * Bound while a class is open, so the process keeps a running service through the class.
 */
class KeepAliveService : Service() {
    override fun onBind(intent: Intent?): IBinder = Binder()
}
