/*
 * Ignores its Long argument and always disables FudaoRTLog's backup strategy.
 */
package com.allalix.fudaoagora.corev3.fudao

import com.allalix.fudaolog.FudaoRTLog

internal object BackupStrategyOff: (Long?) -> Unit {
    override fun invoke(value: Long?) {
        FudaoRTLog.instance.setBackupStrategyEnabled(false)
    }
}
