/*
 * Refreshes the class session with the activity's current classSessionToken when the token is
 * about to expire, as OnClassErrorAction does on an error.
 */
package com.allalix.fudaoagora.corev4.newui.fudao

import kotlin.jvm.functions.Function0

internal class OnTokenWillExpireAction(private val listener: NewClassSessionListener) :
    Function0<Unit> {
    override fun invoke() {
        listener.activity.classSession.refreshToken(listener.activity.classSessionToken)
    }
}
