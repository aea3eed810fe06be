/*
 * Callback that makes the listener's activity refresh its class session token, passing the
 * activity's updateTokenCallback.
 */
package com.allalix.fudaoagora.corev3.fudao

internal class TokenWillExpireRefresh(
    private val listener: ClassSessionListener
): () -> Unit {
    override fun invoke() {
        listener.activity.classSession.refreshToken(
            listener.activity.updateTokenCallback
        )
    }
}
