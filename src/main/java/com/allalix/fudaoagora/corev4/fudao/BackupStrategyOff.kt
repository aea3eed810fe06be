/*
 * Disables FudaoRTLog's backup strategy on every call, ignoring the Long argument.
 */
package com.allalix.fudaoagora.corev4.fudao

import com.allalix.fudaolog.FudaoRTLog

object BackupStrategyOff : (Long) -> Unit {
    override fun invoke(webRtcDegradeGate: Long) {
        FudaoRTLog.instance.setBackupStrategyEnabled(false)
    }
}
