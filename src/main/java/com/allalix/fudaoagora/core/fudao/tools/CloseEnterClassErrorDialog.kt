/*
 * Fills a one-button dialog with the given message plus a fixed closing sentence, and its cancel
 * button runs the exit tool's onConfirm callback if one is set.
 */
package com.allalix.fudaoagora.core.fudao.tools

import com.allalix.ui2.DialogViewA01

internal class CloseEnterClassErrorDialog(private val tool: ExitFudaoTool, private val message: String) : (DialogViewA01) -> Unit {
    override fun invoke(dialog: DialogViewA01) {
        dialog.dialogTitle = "结束辅导"
        dialog.content = message + ",请点击“知道了”结束辅导。"
        dialog.setCancelButton("知道了") {
            this.tool.onConfirm?.invoke()
        }
    }
}
