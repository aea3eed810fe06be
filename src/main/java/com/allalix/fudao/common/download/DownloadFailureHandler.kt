/*
 * Ignores the error's details and shows a dialog built by DownloadFailureDialog, which reads this
 * handler's activity and client.
 */
package com.allalix.fudao.common.download

import com.allalix.base.YxBaseActivity
import com.allalix.yxdnaui.showDialogView1a

/**
 * 下载apk失败的处理
 */
class DownloadFailureHandler(val activity: YxBaseActivity, val client: DownloadApkUtils.HFSClientType) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        showDialogView1a(activity, DownloadFailureDialog(this)).show()
    }
}
