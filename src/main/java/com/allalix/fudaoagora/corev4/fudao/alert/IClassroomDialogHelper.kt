/*
 * Declares the classroom dialogs an implementation must show. Each dialog takes callbacks for its
 * buttons, and many parameters have defaults, so callers can pass only what differs.
 */
package com.allalix.fudaoagora.corev4.fudao.alert

interface IClassroomDialogHelper {


    /**
     * 展示 "token 过期" dialog
     */
    fun showTokenWillExpiredDialog(
            title: String = "温馨提示",
            message: String = "您保持在课堂时间很久了，注意保护眼睛哦！",
            confirmText: String = "我知道了",
            onConfirm: () -> Unit = {}
    )

    /**
     * This is the only method with no defaults, so callers must give both button labels and both
     * callbacks.
     */
    fun showSyncErrorDialog(
            title: String,
            message: String,
            confirmText: String,
            onConfirm: () -> Unit,
            cancelText: String,
            onCancel: () -> Unit
    )

    /**
     * 展示被踢出课堂的 dialog
     */
    fun showKickedOutDialog(
            onConfirm: () -> Unit = {},
            onCancel: () -> Unit = {}
    )

    /**
     * 展示 "退出课堂" dialog
     */
    fun showLeaveDialog(
            title: String = "提示",
            message: String,
            onConfirm: () -> Unit = {},
            onCancel: () -> Unit = {}
    )
}
