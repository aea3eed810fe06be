/*
 * A ServiceConnection whose connect and disconnect callbacks both do nothing, so the component
 * name and binder it receives are not kept.
 */
package com.allalix.fudaoagora.corev4.newui.fudao

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder

internal class KeepAliveServiceConnection : ServiceConnection {
    override fun onServiceDisconnected(name: ComponentName?) {
    }

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
    }
}
