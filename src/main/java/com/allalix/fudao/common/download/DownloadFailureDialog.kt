/*
 * Fills in the failure dialog for the handler's client with a title naming the app, a prompt to
 * use the official site, and one button. That button's inner action reads the handler's client and
 * activity, dismisses the dialog and opens the client's web page in a new task.
 */
package com.allalix.fudao.common.download

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import com.allalix.yxdnaui.DialogView1a

class DownloadFailureDialog(private val handler: DownloadFailureHandler) : (DialogView1a) -> Unit {

    override fun invoke(view1a: DialogView1a) {
        view1a.apply {
            setDialogTitle("下载${this@DownloadFailureDialog.handler.client.appName}App失败")
            setContent("请到官网下载")
            setPositiveButton("进官网", false, OfficialSiteAction(view1a))
        }
    }

    private inner class OfficialSiteAction(private val dialog1a: DialogView1a) : (Dialog) -> Unit {
        override fun invoke(dialog: Dialog) {
            dialog1a.dialog.dismiss()
            val uri = Uri.parse(handler.client.h5Url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            handler.activity.startActivity(intent)
        }
    }
}
