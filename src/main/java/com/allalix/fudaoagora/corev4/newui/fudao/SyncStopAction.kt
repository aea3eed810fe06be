/*
 * Stop callback for the sync dialog: makes the activity's class session leave the room.
 */
package com.allalix.fudaoagora.corev4.newui.fudao

class SyncStopAction(private val factory: SyncDialogHelperFactory): Function0<Unit>{
    override fun invoke() {
        factory.activity.classSession.leaveRoom()
    }
}
