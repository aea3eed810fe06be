package com.allalix.fudaoagora.core.fudao.tools

/**
 * The classroom's way out: the exit dialogs (AudioErrorDialogA01, OtherExitDialogA01/A02,
 * CloseEnterClassErrorDialog) leave the class through [exitListener], which the classroom sets.
 */
class ExitFudaoTool {

    var exitListener: (() -> Unit)? = null
}
