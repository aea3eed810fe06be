/*
 * Implements VersionCheckApi by handing update checks to a fresh VersionCheck per call and the
 * new-version flags to VersionSettings. init configures UpdateHelper with an endpoint ending in
 * the app key, plus the running version name. installApk runs its own flow on the current
 * foreground activity: a non-cancelable confirmation dialog, then a storage-permission request,
 * then a forced download behind a progress dialog, and finally an install intent for the
 * downloaded file.
 */
package com.allalix.fudao.setting.version

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.github.salomonbrys.kodein.instance
import com.iyunxiao.checkupdate.UpdateHelper
import com.allalix.fudao.api.setting.VersionCheckApi
import com.allalix.fudao.cache.DownloadCallbackAdapter
import com.allalix.fudao.cache.DownloadProgressAdapter
import com.allalix.fudao.cache.Downloader
import com.allalix.fudao.exception.BaseException
import com.allalix.fudao.setting.version.check.PermissionItem
import com.allalix.fudao.setting.version.check.PermissionRequester
import com.allalix.fudao.user.version.VersionCheck
import com.allalix.hfs.fudao.AppInfo2
import com.allalix.hfs.fudao.datasource.channel.api.entities.CheckPageType
import com.allalix.hfs.fudao.datasource.di.DataSourceInjector
import com.allalix.hfs.fudao.extensions.appVersionName
import com.allalix.hfs.fudao.mvp.container.ActivityContainer
import com.allalix.hfs.fudao.tools.FileUtils
import com.allalix.yxdnaui.buildDialog
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import java.io.File

class VersionCheckImpl : VersionCheckApi {
    override fun checkVersion(
            context: Activity,
            compositeDisposable: CompositeDisposable,
            type: CheckPageType
    ) {
        // Fire-and-forget: no emitter is passed, so the outcome is not reported back to the
        // caller.
        VersionCheck(context, compositeDisposable, type).checkUpdate(context, false, false, null)
    }

    override fun checkVersionForResult(context: Activity, compositeDisposable: CompositeDisposable, type: CheckPageType): Flowable<Boolean> {
        // Nothing runs until subscription; each subscriber creates its own VersionCheck, and the
        // emitter e is handed to checkUpdateForced, so every emitted value and completion comes
        // from that call. DROP discards items the subscriber has not requested.
        return Flowable.create<Boolean>({ e ->
            VersionCheck(context, compositeDisposable, type).checkUpdateForced(context, false, false, e)
        }, BackpressureStrategy.DROP)
    }

    override fun init(context: Context?) {
        // The nullable context is force-unwrapped, so passing null throws a NullPointerException.
        UpdateHelper.init("https://appvm.allalix.com/version/" + DataSourceInjector.getKodein().instance<AppInfo2>().getAppKey(), context!!.appVersionName(), null)
    }

    override fun hasNewVersion(): Boolean {
        return VersionSettings.hasNewVersion()
    }

    override fun resetNewVersion() {
        VersionSettings.resetNewVersion()
    }

    override fun shouldShowNewVersion(): Boolean {
        return VersionSettings.shouldShowNewVersion()
    }

    override fun installApk(ctx: Context, url: String, description: String) {
        // The dialog is attached to the current foreground activity rather than ctx; if there is
        // none, the let block is skipped and nothing is shown.
        val activity = ActivityContainer.getInstance().getCurrentActivity()
        activity?.let {
            buildDialog(it) {
                setDialogTitle("软件下载")
                setContent(description)
                setCancelable(false)
                positiveButton("点击体验", false) {
                    // The download and progress dialog are created only inside the callback of the
                    // permission request.
                    PermissionRequester.request(listOf(PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                        val dialog = ProgressDialog(activity)
                        dialog.setCancelable(false)
                        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
                        dialog.isIndeterminate = false
                        // The 0–100 range matches the percentage computed in onProgress.
                        dialog.progress = 0
                        dialog.max = 100
                        dialog.setTitle("正在下载软件，请稍等...")
                        dialog.show()
                        Downloader.Builder(url)
                                .setForceDownload(true)
                                .setListener(DownloadProgressAdapter(object : Downloader.OnDownloadingListener {
                                    override fun onProgress(current: Long, total: Long) {
                                        // Converting to a double avoids integer truncation:
                                        // current 512, total 2048 gives 0.25 × 100 = 25. A total
                                        // of 0 yields Infinity (toInt gives Int.MAX_VALUE) or NaN
                                        // (toInt gives 0).
                                        dialog.progress = (current * 1.0 / total * 100).toInt()
                                    }
                                }))
                                .build()
                                .start(DownloadCallbackAdapter(object : Downloader.Callback {
                                    override fun onFailure(e: BaseException) {
                                        // The progress dialog is non-cancelable, so it has to be
                                        // dismissed here on failure as well as on success.
                                        dialog.dismiss()
                                        val toast = Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT)
                                        toast.show()
                                    }

                                    override fun onSuccess(filePath: String) {
                                        dialog.dismiss()
                                        val install = Intent(Intent.ACTION_VIEW)
                                        // NEW_TASK plus the read grant lets the receiving
                                        // installer open the URI that FileUtils.getUriForFile
                                        // builds from the downloaded file.
                                        install.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                        val file = File(filePath)
                                        install.setDataAndType(FileUtils.getUriForFile(it, file),
                                                "application/vnd.android.package-archive")
                                        activity.startActivity(install)
                                    }
                                }))
                    }
                }
                // The handler is empty, so declining starts no download.
                negativeButton("放弃机会") {
                }
            }?.showDialog()
        }
    }
}
