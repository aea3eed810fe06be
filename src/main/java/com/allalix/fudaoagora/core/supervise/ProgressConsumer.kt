/*
 * Turns each board-sync progress event into a rounded percentage inside the dialog text; for
 * example, current 3 of total 8 shows 38%.
 */
package com.allalix.fudaoagora.core.supervise

import com.allalix.fudaoagora.core.fudao.SyncProgressEvent
import com.allalix.ui2.DialogViewA01
import io.reactivex.functions.Consumer
import kotlin.math.roundToInt

class ProgressConsumer(private val dialog: DialogViewA01) : Consumer<SyncProgressEvent> {
    override fun accept(t: SyncProgressEvent) {
        dialog.setContent("正在恢复本节课画板的历史内容，请等待...(${(t.current / t.total.toFloat() * 100).roundToInt()}%)")
    }
}
