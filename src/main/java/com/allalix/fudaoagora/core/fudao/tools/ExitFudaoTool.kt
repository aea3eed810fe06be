package com.allalix.fudaoagora.core.fudao.tools

import com.allalix.fudaoagora.corev4.fudao.tools.ConfirmTool

/**
 * The classroom's exit tool (ToolsManager.addExitTool), as version 4 names it; its onConfirm leaves
 * the class.
 */
typealias ExitFudaoTool = ConfirmTool
