/*
 * Calls refreshToken on the listener activity's classSession, passing that same activity's
 * tokenProvider.
 */
package com.allalix.fudaoagora.corev4.fudao

class ClassErrorRefresh(private val listener: ClassSessionListener) : Function0<Unit> {
    override fun invoke() {
        listener.activity.classSession.refreshToken(listener.activity.tokenProvider)
    }
}
