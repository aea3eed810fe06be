package com.allalix.fudaoagora.corev3.fudao

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder

// Bound only to keep the service alive; the callbacks have nothing to do.
class KeepAliveServiceConnection internal constructor() : ServiceConnection {
    /**
     * Empty body: a lost connection is not re-bound from this callback.
     */
    override fun onServiceDisconnected(name: ComponentName?) {
    }

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
    }
}
