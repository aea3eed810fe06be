package com.allalix.fudaoagora.corev4.fudao

/**
 * The exit alert's cancel: the class goes on, only the confirm tool's dialog closes.
 */
class CancelCallback(private val activity: FudaoActivity) : () -> Unit {
    override fun invoke() {
        activity.fudaoView.confirmTool().dismissDialog()
    }
}
