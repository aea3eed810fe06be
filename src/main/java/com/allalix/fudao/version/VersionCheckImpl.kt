/*
 * Checks for app updates and installs them. Upgrade info is fetched from a live-control endpoint,
 * whose host depends on debug mode, and the result is reported to the caller through an
 * integer-code callback. The download dialogs fetch an APK with a horizontal progress bar and hand
 * the file to the package installer. Update-state queries go to the AppVersionChecker.INSTANCE
 * singleton. Check flows go to a VersionCheck that is built anew for each call and bound to the
 * caller's CompositeDisposable, so its work is cleared along with that container.
 */
package com.allalix.fudao.version

import android.Manifest
import android.app.ProgressDialog
import android.app.Activity
import android.content.Context
import android.content.Intent
import com.iyunxiao.checkupdate.UpdateHelper
import com.allalix.base.YxBaseActivity
import com.allalix.base.uiSubscribeBy
import com.allalix.fudao.api.setting.VersionCheckApi
import com.allalix.fudao.common.check.CheckRunner
import com.allalix.fudao.common.check.Permission
import com.allalix.fudao.common.download.Downloader
import com.allalix.fudao.common.download.MainThreadCallback
import com.allalix.fudao.common.download.MainThreadProgressListener
import com.allalix.fudao.exception.BaseException
import com.allalix.fudao.utils2.ToastUtils
import com.allalix.fudao.v4.YxFudao
import com.allalix.fudaolog.FudaoRTLog
import com.allalix.hfs.fudao.mvp.container.ActivityContainer
import com.allalix.fudaoutil.extensions.getVersionCode
import com.allalix.fudaoutil.util.FileUriHelper
import com.allalix.hfs.fudao.datasource.AppConfig
import com.allalix.hfs.fudao.datasource.AppInfo
import com.allalix.hfs.fudao.datasource.channel.api.VersionService
import com.allalix.hfs.fudao.datasource.channel.api.entities.UpgradeInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.yxdnaui.showDialogView1a
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import org.kodein.di.direct
import org.kodein.di.generic.instance
import java.io.File

class VersionCheckImpl : VersionCheckApi {

    /**
     * Resolved from the Kodein module on first access, so the data-source module must be set up
     * before getUpgradeInfo first runs.
     */
    private val versionService: VersionService by lazy {
        DataSourceKodeinHolder.getModule().direct.instance<VersionService>()
    }

    /**
     * Only the host differs between modes; getUpgradeInfo appends the request path.
     */
    private fun getBaseUrl(): String = if (AppConfig.isDebugMode()) {
        "https://dev-live-control.example"
    } else {
        "https://live-control.example"
    }


    override fun checkUpdateFlowable(context: Activity, compositeDisposable: CompositeDisposable): Flowable<Boolean> {
        // Each subscription starts a fresh check that pushes its results into the emitter; with
        // DROP, values emitted while downstream has no pending request are discarded.
        return Flowable.create<Boolean>({
            VersionCheck(compositeDisposable).checkUpdateWithHome(context, it)
        }, BackpressureStrategy.DROP)
    }

    /**
     * 显示更新对话框（软件下载与安装）
     */
    override fun showUpdateDialog(ctx: Context, url: String, description: String) {
        // The dialog attaches to the current top activity rather than the passed context; when no
        // activity is on top, nothing is shown.
        ActivityContainer.getInstance().getTopActivity()?.let { context ->
            context.showDialogView1a {
                this.setDialogTitle("软件下载")
                this.setContent(description)
                this.setCancelable(false)
                this.setPositiveButton("点击体验", false) {
                    // The progress dialog and download start only after CheckRunner confirms the
                    // write-storage permission.
                    CheckRunner.check(listOf(Permission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)))) {
                        val mDownloadDialog = ProgressDialog(context)
                        mDownloadDialog.setCancelable(false)
                        mDownloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
                        mDownloadDialog.setIndeterminate(false)
                        mDownloadDialog.setTitle("正在下载软件，请稍等...")
                        mDownloadDialog.progress = 0
                        mDownloadDialog.max = 100
                        mDownloadDialog.show()
                        Downloader.Builder(url).apply {
                            setOverwrite(true)
                            setListener(MainThreadProgressListener(object : Downloader.OnDownloadingListener {
                                override fun onProgress(current: Long, total: Long) {
                                    // The 1.0 factor forces floating-point division, so current
                                    // 512 of total 2048 gives 0.25 * 100 = 25, where Long division
                                    // would stay at 0 until completion.
                                    mDownloadDialog.progress = (current * 1.0 / total * 100).toInt()
                                }
                            }))
                        }.build().start(MainThreadCallback(object : Downloader.Callback {

                            // A failed download only closes the progress dialog and shows a toast;
                            // the update dialog has already been left, and nothing retries.
                            override fun onError(e: BaseException) {
                                mDownloadDialog.dismiss()
                                ToastUtils.showShortToast(context, "下载失败")
                            }

                            override fun onSuccess(filePath: String) {
                                mDownloadDialog.dismiss()
                                val intent = Intent(Intent.ACTION_VIEW)
                                // NEW_TASK lets the activity start as a new task, and the read-URI
                                // grant lets the installer open the file URI built by
                                // FileUriHelper; the APK MIME type routes the intent to the
                                // package installer.
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                intent.setDataAndType(FileUriHelper.getFileUri(context, File(filePath)),
                                        "application/vnd.android.package-archive")
                                context.startActivity(intent)
                            }
                        }))
                    }
                }
                this.setNegativeButton("放弃机会") {

                }
            }.show()
        }
    }

    /**
     * The four methods below only forward to the shared AppVersionChecker state, so every caller
     * sees the same flags.
     */
    override fun isUpdateAvailable(): Boolean = AppVersionChecker.INSTANCE.isNeedUpdate()

    override fun dismissUpdateDialog() = AppVersionChecker.INSTANCE.markVersionChecked()

    override fun clearUpdateCache() = AppVersionChecker.INSTANCE.reset()

    override fun isForceUpdate() = AppVersionChecker.INSTANCE.hasCheckedVersion()

    /**
     * The action receives (code, version): (-1, -9999) on a request error, (server code, -9999)
     * when the code is non-zero or data is null, (-2, version) when an upgrade has no download
     * URL, and (0, version) when no upgrade is needed or the update dialog runs its callback. An
     * upgrade value other than 0 or 1 calls nothing and leaves the progress shown.
     */
    override fun showUpdateResult(activity: YxBaseActivity, action: (Int, Int) -> Unit) {
        getUpgradeInfo().uiSubscribeBy(onError = {
            FudaoRTLog.log("class", "class scheme dispatch fail，errorCode = -1, msg = ${it.message ?: ""}")
            activity.dismissProgress()
            action(-1, -9999)
        }, onNext = {
            if (it.code == 0 && it.data != null) {
                val data = it.data!!
                FudaoRTLog.log("class", "class scheme dispatch success version = ${data.version}, " +
                        "upgrade = ${data.upgrade}, appVersion = ${data.appVersion}")
                if (data.upgrade == 1) {
                    activity.dismissProgress()
                    // An ignore value of 0 labels the cancel button as exit instead of cancel.
                    val cancelText = if (data.ignore == 0) {
                        "退出"
                    } else {
                        "取消"
                    }
                    if (data.downloadUrl.isNotEmpty()) {
                        dispatchShowUpdateDialog(activity, data.downloadUrl, "更新提醒", data.upgradeDesc, data.ignore, "下载", cancelText) {
                            action(0, data.version)
                        }
                    } else {
                        action(-2, data.version)
                    }

                } else if (data.upgrade == 0) {
                    // The progress is not dismissed on this path; the caller's action is expected
                    // to handle it.
                    action(0, data.version)
                }
            } else {
                FudaoRTLog.log("class", "class scheme dispatch fail，errorCode = ${it.code}, msg = ${it.msg}")
                activity.dismissProgress()
                action(it.code, -9999)
            }
        }).addTo(activity.compositeDisposable())
    }

    override fun init(context: Context?) {
        val baseUrl = "https://appvm.example/version/" +
                DataSourceKodeinHolder.getModule().direct.instance<AppInfo>().channel
        // The update base URL ends with the channel, and the context must be non-null or the !!
        // throws.
        UpdateHelper.init(baseUrl, context!!.getVersionCode(), null)
    }

    override fun checkUpdate(context: Context, compositeDisposable: CompositeDisposable,
                             forceCheck: Boolean,
                             showResult: Boolean,
                             emitter: FlowableEmitter<Boolean>?) {
        // Each call builds its own VersionCheck; the emitter may be null when no stream is waiting
        // for the result.
        VersionCheck(compositeDisposable).checkUpdateForced(context, forceCheck, showResult, emitter)
    }

    override fun getUpgradeInfo(): Flowable<HfsResult<UpgradeInfo>> =
            versionService.getUpgradeInfo("${getBaseUrl()}/v1/client/version", YxFudao.config.clientInfo)

}

/**
 * Binds the dialog to the activity's disposables and passes false for the trailing flag;
 * VersionCheck decides when the callback runs.
 */
private fun VersionCheckImpl.dispatchShowUpdateDialog(
        activity: YxBaseActivity,
        downloadUrl: String,
        title: String,
        content: String,
        ignore: Int,
        confirmText: String,
        cancelText: String,
        function: () -> Unit) {
    VersionCheck(activity.compositeDisposable())
            .showUpdateDialog(activity, downloadUrl, title, content,
                    ignore, confirmText, cancelText, false, function)
}
