/*
 * Toggles the fudao view's tools from a visibility code: zero hides the side tool and the tools,
 * and any other value shows them again.
 */
package com.allalix.fudaoagora.corev4.newui.fudao

import kotlin.jvm.functions.Function1

internal class OnCreateToggleAction(private val handler: OnCreateHandler) : Function1<Int, Unit> {
    override fun invoke(visibility: Int) {
        if (visibility == 0) {
            handler.activity.fudaoView.sideTool().hide()
            handler.activity.fudaoView.setToolsVisible(false)
        } else {
            handler.activity.fudaoView.sideTool().show()
            // The float tool is closed whenever the tools are shown again.
            handler.activity.fudaoView.floatTool().close()
            handler.activity.fudaoView.setToolsVisible(true)
        }
    }
}
