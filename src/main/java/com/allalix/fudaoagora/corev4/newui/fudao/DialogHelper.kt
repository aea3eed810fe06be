package com.allalix.fudaoagora.corev4.newui.fudao

import android.app.Activity
import com.allalix.yxdnaui.dialog1b

/**
 * The classroom's error notices: a dialog that closes only through its one button.
 */
class DialogHelper(private val activity: Activity) {

    fun showErrorDialog(errorMsg: String, onConfirm: () -> Unit) {
        activity.dialog1b {
            setDialogTitle("提示")
            setContent(errorMsg)
            positiveButton("确定") { onConfirm() }
            setCancelable(false)
        }.show()
    }
}
