/*
 * Each invocation creates a new, separate EmptyServiceConnection rather than reusing one.
 */
package com.allalix.fudaoagora.corev4.fudao

object KeepAliveConnectionFactory : Function0<EmptyServiceConnection> {
    override fun invoke(): EmptyServiceConnection = EmptyServiceConnection()
}
