/*
 * Declares the dialogs a classroom screen can show: leaving the class, being kicked out, and a
 * long-stay reminder. Each one reports the user's choice through callbacks that do nothing by
 * default.
 */
package com.allalix.fudaoagora.core.fudao.alert

interface IClassroomDialogHelper {

    fun showLeaveDialog(title: String = "提示", content: String,
                        onConfirm: () -> Unit = {},
                        onCancel: () -> Unit = {})

    fun showKickedOutDialog(onConfirm: () -> Unit = {},
                            onCancel: () -> Unit = {})

    /**
     * The reminder takes only a confirm callback, and every text has a default, so callers may
     * pass nothing.
     */
    fun showTokenWillExpiredDialog(title: String = "温馨提示",
                                   content: String = "您保持在课堂时间很久了，注意保护眼睛哦！",
                                   confirmText: String = "我知道了",
                                   onConfirm: () -> Unit = {})
}
