/*
 * Implements ServiceConnection with no-op callbacks, so a binding that uses it ignores both the
 * returned IBinder and disconnection.
 */
package com.allalix.fudaoagora.corev4.fudao

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder

class EmptyServiceConnection : ServiceConnection {

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
    }

    override fun onServiceDisconnected(name: ComponentName?) {
    }
}
