/*
 * Shows a permission prompt, marked non-cancelable, whose text names the app. The user's choice
 * becomes onRefuse or onAgree on the given callback.
 */
package com.m7.imkfsdk.utils.permission

import android.app.Activity
import android.content.Context
import com.m7.imkfsdk.utils.permission.callback.OnPermissionTipCallback
import com.allalix.yxdnaui.showDialogView1a

object PermissionTipsUtil {

    private var appName: String = ""

    /**
     * Any exception or null during the package lookup yields an empty label.
     */
    private fun getAppLabel(context: Context): String =
        try {
            val packageName = context.applicationContext.packageName
            val packageManager = context.applicationContext.packageManager
            packageManager.getPackageInfo(packageName, 0)?.applicationInfo?.loadLabel(packageManager)?.toString() ?: ""
        } catch (e: Exception) {
            ""
        }

    fun showTip(activity: Activity, message: String, listener: OnPermissionTipCallback) {
        this.appName = getAppLabel(activity)
        showDialogView1a(activity) {
            setDialogTitle("权限申请")
            // With no label the message gets a fixed prefix; otherwise it starts with the quoted
            // app name. appName is overwritten on every call.
            setContent(if (this@PermissionTipsUtil.appName == "") "我们$message" else "\"${this@PermissionTipsUtil.appName}\"$message")
            setNegativeButton("拒绝") {
                listener.onRefuse()
            }
            setPositiveButton("同意") {
                listener.onAgree()
            }
            setCancelable(false)
        }.show()
    }
}
