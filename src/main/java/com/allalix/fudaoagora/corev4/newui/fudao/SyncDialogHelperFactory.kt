/*
 * Builds a new SyncDialogHelper on each call, passing three callbacks that each keep this factory
 * to reach its activity.
 */
package com.allalix.fudaoagora.corev4.newui.fudao

class SyncDialogHelperFactory(val activity: NewUIFudaoActivity): Function0<SyncDialogHelper> {
    override fun invoke(): SyncDialogHelper {
        return SyncDialogHelper(
            activity = activity,
            leaveAction = SyncLeaveAction(this),
            stopAction = SyncStopAction(this),
            continueSync = SyncContinueAction(this),
        )
    }
}
