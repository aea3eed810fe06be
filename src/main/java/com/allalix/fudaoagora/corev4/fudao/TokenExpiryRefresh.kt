/*
 * When invoked, calls refreshToken on the listener activity's classSession with that activity's
 * tokenProvider.
 */
package com.allalix.fudaoagora.corev4.fudao

class TokenExpiryRefresh(private val listener: ClassSessionListener) : Function0<Unit> {
    override fun invoke() {
        listener.activity.classSession.refreshToken(listener.activity.tokenProvider)
    }
}
