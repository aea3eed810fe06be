/*
 * Each call turns off FudaoRTLog's backup strategy; the Long value it receives is not read.
 */
package com.allalix.fudaoagora.corev4.newui.fudao

import com.allalix.fudaolog.FudaoRTLog
import kotlin.jvm.functions.Function1

internal object UploadLogAction : Function1<Long, Unit> {
    override fun invoke(value: Long) {
        FudaoRTLog.setBackupStrategyEnabled(false)
    }
}
