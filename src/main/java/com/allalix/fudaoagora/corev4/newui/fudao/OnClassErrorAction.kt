/*
 * Handles a class error by refreshing the class session with the activity's current
 * classSessionToken.
 */
package com.allalix.fudaoagora.corev4.newui.fudao

import kotlin.jvm.functions.Function0

/**
 * 处理错误的过程
 */
internal class OnClassErrorAction(private val listener: NewClassSessionListener) : Function0<Unit> {
    override fun invoke() {
        listener.activity.classSession.refreshToken(listener.activity.classSessionToken)
    }
}
