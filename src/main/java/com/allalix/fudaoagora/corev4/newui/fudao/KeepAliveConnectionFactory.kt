/*
 * Singleton factory that builds a new KeepAliveServiceConnection on every call and caches nothing.
 */
package com.allalix.fudaoagora.corev4.newui.fudao

import kotlin.jvm.functions.Function0

internal object KeepAliveConnectionFactory : Function0<KeepAliveServiceConnection> {
    override fun invoke(): KeepAliveServiceConnection {
        return KeepAliveServiceConnection()
    }
}
