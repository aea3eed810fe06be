/*
 * Fills a dialog with swapped button roles: the OK button shows the stay label with no action, and
 * the cancel button runs onConfirm to exit.
 */
package com.allalix.fudaoagora.core.fudao.tools

import com.allalix.ui2.DialogViewA01

internal class OtherExitDialogA01(private val tool: ExitFudaoTool, private val message: String) : (DialogViewA01) -> Unit {
    override fun invoke(dialog: DialogViewA01) {
        dialog.dialogTitle = "结束辅导"
        dialog.content = message + "\n你可以【立即退出】退出辅导界面\n也可以点击【暂不退出】继续留在上课界面查看相关内容"
        dialog.setOkButton("暂不退出")
        dialog.setCancelButton("立即退出") {
            this.tool.onConfirm?.invoke()
        }
    }
}
