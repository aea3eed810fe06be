/*
 * Leave callback for the sync dialog: records leave code 1018, then leaves through the activity.
 */
package com.allalix.fudaoagora.corev4.newui.fudao

class SyncLeaveAction(private val factory: SyncDialogHelperFactory): Function0<Unit> {
    override fun invoke() {
        factory.activity.leaveCode = 1018
        factory.activity.leaveFudao()
    }

}
