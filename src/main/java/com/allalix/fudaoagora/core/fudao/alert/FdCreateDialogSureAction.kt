/*
 * Adapts a no-argument confirm callback to a dialog callback, ignoring the dialog.
 */
package com.allalix.fudaoagora.core.fudao.alert

import android.app.Dialog

class FdCreateDialogSureAction(private val sureAction: () -> Unit): (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) { sureAction() }
}
