/*
 * Checks whether the app may post notifications and, if it may not, shows a dialog whose positive
 * button opens this app's system details page. A failed launch falls back to a short toast posted
 * to the UI thread. Below KITKAT the check reports enabled, so no dialog appears there.
 */
package com.allalix.fudao

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.support.annotation.RequiresApi
import android.support.v4.app.NotificationManagerCompat
import android.widget.Toast
import com.allalix.yxdnaui.showDialogView1a

object NotificationOpenHelper {
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private fun areNotificationsEnabled(context: Context): Boolean {
        val notificationManagerCompat = NotificationManagerCompat.from(context)
        return notificationManagerCompat.areNotificationsEnabled()
    }

    private fun canShowNotifications(context: Context): Boolean {
        // The version gate keeps the NotificationManagerCompat call behind the KITKAT requirement
        // declared on areNotificationsEnabled.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            areNotificationsEnabled(context)
        } else true
    }

    private fun openAppSettings(activity: Activity) {
        try {
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // A "package" scheme URI built from packageName points the settings screen at this
            // app.
            val uri = Uri.fromParts("package", activity.packageName, null)
            intent.data = uri
            activity.startActivity(intent)
        } catch (e: Exception) {
            // Going through runOnUiThread lets the toast appear even if this runs off the main
            // thread.
            activity.runOnUiThread(NotificationOpenHelper.ToastOnFailureRunnable(activity))
        }
    }

    fun checkIsOpenedOrRequest(activity: Activity) {
        if (canShowNotifications(activity)) {
            return
        }
        showDialogView1a(activity) {
            setDialogTitle("温馨提示")
            setContent("当前未打开通知栏提示，可能会错过重要的通知哦～\n点击\"现在打开\"进入设置界面>通知，点击允许")
            positiveButton("现在打开") {
                openAppSettings(activity)
            }
            negativeButton("暂不打开")
        }.show()

    }

    private class ToastOnFailureRunnable(private val activity: Activity) : Runnable {
        override fun run() {
            Toast.makeText(activity, "跳转失败，请到系统设置中打开", Toast.LENGTH_SHORT).show()
        }
    }
}
