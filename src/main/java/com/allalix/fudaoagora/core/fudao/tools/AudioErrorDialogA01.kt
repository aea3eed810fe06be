/*
 * Sets up a two-button dialog for a failed call, where the OK button runs the exit tool's
 * onConfirm callback and the cancel button has no action attached.
 */
package com.allalix.fudaoagora.core.fudao.tools

import com.allalix.ui2.DialogViewA01

internal class AudioErrorDialogA01(private val tool: ExitFudaoTool, private val message: String?) : (DialogViewA01) -> Unit {
    override fun invoke(dialog: DialogViewA01) {
        dialog.dialogTitle = "建立通话失败"
        dialog.content = message.toString()
        dialog.setOkButton("立即退出") {
            this.tool.onConfirm?.invoke()
        }
        dialog.setCancelButton("暂不退出")
    }
}
