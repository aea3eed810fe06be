/*
 * Builds the same one-button exit prompt on DialogViewA02, and its cancel button calls the tool's
 * onConfirm if set.
 */
package com.allalix.fudaoagora.core.fudao.tools

import com.allalix.ui2.DialogViewA02

internal class OtherExitDialogA02(private val tool: ExitFudaoTool, private val message: String) : (DialogViewA02) -> Unit {
    override fun invoke(dialog: DialogViewA02) {
        dialog.dialogTitle = "结束辅导"
        dialog.content = message + "，请点击“知道了”结束辅导。"
        dialog.setCancelButton("知道了") {
            this.tool.onConfirm?.invoke()
        }
    }
}
