/*
 * Invoked as the factory's continueSync callback; releases the activity's class session.
 */
package com.allalix.fudaoagora.corev4.newui.fudao

class SyncContinueAction(private val factory: SyncDialogHelperFactory): Function0<Unit>{
    override fun invoke() {
        factory.activity.classSession.release()
    }
}
