/*
 * Passes each boolean state to the fudao view's state tool, then may clear the video flag.
 */
package com.allalix.fudaoagora.corev4.newui.fudao

import kotlin.jvm.functions.Function1

internal class OnCreateFudaoStateAction(private val handler: OnCreateHandler) : Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {
        handler.activity.fudaoView.stateTool().updateState(it)
        // Only a teacher, a true state and open video together clear the flag; a false state or a
        // student leaves it as it is.
        if (handler.activity.isTeacher && it && handler.activity.isVideoOpen) {
            handler.activity.isVideoOpen = false
        }
    }

}
