package com.allalix.fudaoagora.corev4.fudao

/**
 * The exit alert's confirm: the teacher's leaving finishes the class (state 1002), anyone else's
 * is a plain leave; then the classroom closes.
 */
class ConfirmCallback(private val activity: FudaoActivity) : () -> Unit {
    override fun invoke() {
        activity.exitCode = if (activity.isTeacher() && activity.classType != 4) 1002 else 1001
        activity.leaveFudao()
    }
}
