/*
 * Declares the classroom's dialog operations; each takes a confirm callback, and five of its seven
 * callbacks default to doing nothing so callers can leave them out.
 */
package com.allalix.fudaoagora.corev3.fudao.alert

interface IClassroomDialogHelper {

    fun showLeaveDialog(
        title: String = "提示",
        content: String,
        onConfirm: () -> Unit = {},
        onCancel: () -> Unit = {}
    )

    fun showKickedOutDialog(
        onConfirm: () -> Unit = {},
        onCancel: () -> Unit = {}
    )

    /**
     * Unlike the other methods, every argument here is required, including both button labels and
     * both callbacks.
     */
    fun showSyncErrorDialog(
        title: String,
        content: String,
        confirmText: String,
        onConfirm: () -> Unit,
        cancelText: String,
        onCancel: () -> Unit
    )

    fun showTokenWillExpiredDialog(
        title: String = "温馨提示",
        content: String = "您保持在课堂时间很久了，注意保护眼睛哦！",
        buttonText: String = "我知道了",
        onConfirm: () -> Unit = {}
    )
}
