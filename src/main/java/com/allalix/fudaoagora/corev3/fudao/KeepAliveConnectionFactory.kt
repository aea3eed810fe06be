/*
 * Factory whose every call builds a new KeepAliveServiceConnection rather than reusing one.
 */
package com.allalix.fudaoagora.corev3.fudao

internal object KeepAliveConnectionFactory : () -> KeepAliveServiceConnection {
    override fun invoke(): KeepAliveServiceConnection {
        return KeepAliveServiceConnection()
    }
}
