/*
 * Downloads the client's APK and opens the system package installer once the file arrives. When
 * invoked, it shows a progress dialog and wraps a Downloader run in a Flowable. The download
 * callback emits the file path, and the doOnNext step then builds a view intent for that file. Any
 * error goes to DownloadFailureHandler. doFinally dismisses the dialog whether the stream
 * completes or fails.
 */
package com.allalix.fudao.common.download

import android.app.ProgressDialog
import android.content.Intent
import com.allalix.base.YxBaseActivity
import com.allalix.base.uiSubscribeBy
import com.allalix.fudaoutil.util.FileUriHelper
import com.allalix.hfs.fudao.datasource.AppConfig
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import java.io.File

class DownloadAndInstallAction(private val activity: YxBaseActivity,
                               private val client: DownloadApkUtils.HFSClientType,
                               private val isDebug: Boolean) : () -> Unit {
    override fun invoke() {
        val progressDialog = ProgressDialog(activity)
        progressDialog.setMessage("正在打开下载任务啊喂")
        progressDialog.show()

        // The isDebug flag picks the test or release download address, which is then passed
        // through AppConfig.hostUrl to get the request URL.
        val url = AppConfig.hostUrl(if (isDebug) client.debugUrl else client.releaseUrl)
        Flowable.create<String>({ emitter ->
            // the callback hands the downloaded file path or the failure to the emitter, on the main thread
            Downloader.Builder(url).build().start(MainThreadCallback(DownloadCallback(emitter)))
        }, BackpressureStrategy.BUFFER).doOnNext { filePath ->
            progressDialog.setMessage("下载完成.. 正在启动安装喂")
            val installIntent = Intent(Intent.ACTION_VIEW)
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Lets the installer read the file URI produced by FileUriHelper.
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            installIntent.setDataAndType(FileUriHelper.getFileUri(activity, File(filePath)), "application/vnd.android.package-archive")
            activity.startActivity(installIntent)
        }.doOnError(DownloadFailureHandler(activity, client)).doFinally(DismissProgressAction(progressDialog)).toObservable().uiSubscribeBy(onError = {}, onComplete = NoOpCallbackFirst, onFinally = NoOpCallbackSecond)
    }
}
