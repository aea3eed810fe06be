/*
 * Decides whether to offer an app update and reports the outcome through an optional
 * FlowableEmitter that gets one Boolean and then completes: true only when UpdateHelper reports
 * that an update is needed. checkUpdateWithHome asks FdClassApi for upgrade state. For ignorable
 * upgrades it refreshes the force flag from VersionService, then shows showUpdateDialog or falls
 * back to checkUpdateNormal. In the dialog, the positive button downloads the package with a
 * progress bar and opens the installer. The negative button either exits the process or posts an
 * ignore request. Both services are resolved lazily on first use.
 */
package com.allalix.fudao.version

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import com.iyunxiao.checkupdate.UpdateHelper
import com.iyunxiao.checkupdate.callback.ForceUpdateListener
import com.iyunxiao.checkupdate.callback.OnCancelListener
import com.iyunxiao.checkupdate.callback.OnNeedUpdateListener
import com.iyunxiao.checkupdate.callback.RequestCheckUpdateFailListener
import com.iyunxiao.checkupdate.callback.RequestNoUpdateListener
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.base.uiSubscribeBy
import com.allalix.fudao.api.fudao.FdClassApi
import com.allalix.fudao.api.fudao.VersionControlInfo
import com.allalix.fudao.common.check.CheckRunner
import com.allalix.fudao.common.check.Permission
import com.allalix.fudao.common.download.Downloader
import com.allalix.fudao.common.download.MainThreadCallback
import com.allalix.fudao.common.download.MainThreadProgressListener
import com.allalix.fudao.exception.BaseException
import com.allalix.fudao.utils2.ToastUtils
import com.allalix.fudao.v4.YxFudao
import com.allalix.hfs.fudao.mvp.container.ActivityContainer
import com.allalix.fudaoutil.util.FileUriHelper
import com.allalix.hfs.fudao.datasource.AppConfig
import com.allalix.hfs.fudao.datasource.AppInfo
import com.allalix.hfs.fudao.datasource.channel.api.VersionService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.yxdnaui.dialog1a
import io.reactivex.FlowableEmitter
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.addTo
import org.kodein.di.direct
import org.kodein.di.generic.instance
import java.io.File
import kotlin.system.exitProcess

/**
 * Subscriptions made in checkUpdateWithHome are added to compositeDisposable, so whoever owns it
 * controls when they are disposed; appInfo comes from the Kodein module unless passed in.
 */
class VersionCheck(
        private val compositeDisposable: CompositeDisposable,
        private val appInfo: AppInfo = DataSourceKodeinHolder.module.direct.instance<AppInfo>()
) {

    /**
     * Resolved on first access through versionService, not at construction.
     */
    private val versionServiceLazy = lazy<VersionService> {
        DataSourceKodeinHolder.module.direct.instance<VersionService>()
    }

    /**
     * Looked up through ARouter by interface class on first use of fudaoClassApi.
     */
    private val fudaoClassApiLazy = lazy<FdClassApi> {
        ARouter.getInstance().navigation(FdClassApi::class.java)
    }

    private val versionService: VersionService get() = versionServiceLazy.value

    private val fudaoClassApi: FdClassApi get() = fudaoClassApiLazy.value

    /**
     * 查询版本更新信息
     */
    private fun queryVersionInfo(
            appId: String,
            versionCode: Int,
            info: VersionControlInfo
    ): Flowable<VersionControlInfo> {
        // Sends the app id, version code, device SDK level and a fixed 0, then mutates and returns
        // the same info object passed in.
        return versionService.getVersionInfo(appId,
                versionCode, Build.VERSION.SDK_INT, 0).map(Function {
            // A non-zero code or null data leaves info.isForce at whatever it already held.
            if (it.code == 0) {
                it.data?.let {
                    // Forced only when both flags are set, e.g. needUpdate=true,
                    // forceUpgrade=false gives false.
                    info.isForce = it.needUpdate && it.forceUpgrade
                }
            }
            info
        })
    }

    /**
     * 忽略此版本更新请求
     */
    private fun sendIgnoreRequest(): Flowable<HfsResult<Any>> {
        // The request is only sent once the returned Flowable is subscribed to, as the dialog's
        // negative button does.
        return versionService.postToUrl(getServerUrl() + "/v1/client/version/ignore",
                YxFudao.config.clientInfo)
    }

    /**
     * Debug builds target the dev host, others the production host.
     */
    private fun getServerUrl(): String = if (AppConfig.isDebugMode()) "https://version-dev.example" else "https://version.example"


    /**
     * Passes 1 and LogoutOnForceUpdate to UpdateHelper and forwards first and second unchanged;
     * each of the four listeners emits exactly once and completes, and with a null emitter the
     * outcome is dropped.
     */
    fun checkUpdateForced(context: Context, first: Boolean, second: Boolean, emitter: FlowableEmitter<Boolean>?) {
        UpdateHelper.checkUpdate(context, 1, first, second, LogoutOnForceUpdate, object : OnNeedUpdateListener {
            override fun onNeedUpdate() {
                emitter?.onNext(true)
                emitter?.onComplete()
            }
        }, object : OnCancelListener {
            override fun onCancel() {
                emitter?.onNext(false)
                emitter?.onComplete()
            }
        }, object : RequestCheckUpdateFailListener {
            override fun onRequestFail() {
                emitter?.onNext(false)
                emitter?.onComplete()
            }
        }, object : RequestNoUpdateListener {
            override fun onNoUpdate() {
                emitter?.onNext(false)
                emitter?.onComplete()
            }
        })
    }

    /**
     * Same as checkUpdateForced but passes 0 and LogoutOnForceUpdateCallback.
     */
    fun checkUpdateNormal(context: Context, first: Boolean, second: Boolean, emitter: FlowableEmitter<Boolean>?) {
        UpdateHelper.checkUpdate(context, 0, first, second, LogoutOnForceUpdateCallback, object : OnNeedUpdateListener {
            override fun onNeedUpdate() {
                emitter?.onNext(true)
                emitter?.onComplete()
            }
        }, object : OnCancelListener {
            override fun onCancel() {
                emitter?.onNext(false)
                emitter?.onComplete()
            }
        }, object : RequestCheckUpdateFailListener {
            override fun onRequestFail() {
                emitter?.onNext(false)
                emitter?.onComplete()
            }
        }, object : RequestNoUpdateListener {
            override fun onNoUpdate() {
                emitter?.onNext(false)
                emitter?.onComplete()
            }
        })
    }

    fun checkUpdateWithHome(activity: Activity, emitter: FlowableEmitter<Boolean>?) {
        fudaoClassApi.observeState().flatMap { info ->
            if (info.code == 0 && info.upgrade == 1) {
                // Only ignorable upgrades need the server's force flag, because isForce changes
                // the cancel label, cancelability and negative-button behaviour only when ignore
                // is 1.
                if (info.ignore == 1) {
                    queryVersionInfo(appInfo.appId, appInfo.versionCode, info)
                } else {
                    Flowable.just(info)
                }
            } else {
                Flowable.just(info)
            }
        }.uiSubscribeBy(onNext = { info ->
            if (info.code == 0 && info.upgrade == 1) {
                // Example: ignore=1 and isForce=false gives the first label; ignore=1 with
                // isForce=true, or any other ignore value, gives the second.
                val cancelText = if (info.ignore == 1 && !info.isForce) {
                    "取消"
                } else {
                    "退出"
                }
                // The cancel lambda is the only place this path emits false, and it runs only on
                // the ignorable, non-forced negative-button branch.
                showUpdateDialog(activity, info.downloadUrl, "更新提醒", info.upgradeDesc,
                        info.ignore, "下载", cancelText, info.isForce) {
                    emitter?.onNext(false)
                    emitter?.onComplete()
                }
            } else {
                // Without a pending upgrade from FdClassApi, the normal UpdateHelper check
                // completes the emitter instead.
                checkUpdateNormal(activity, false, false, emitter)
            }
        }, onError = {
            emitter?.onNext(false)
            emitter?.onComplete()
        }).addTo(compositeDisposable)
    }


    fun showUpdateDialog(activity: Activity, url: String, title: String, description: String,
                         ignore: Int, okButton: String, cancelButton: String, isForce: Boolean,
                         cancel: () -> Unit) {
        // An empty description is replaced by a fixed default text.
        val desc = if (description.isEmpty()) "当前版本过低，升级到最新版本可以享受更流畅的上课体验。" else description
        val afdDialog = activity.dialog1a {
            setDialogTitle(title)
            setContent(desc)
            // The download block is passed to CheckRunner together with the write-external-storage
            // permission requirement.
            positiveButton(okButton, true, {
                CheckRunner.check(listOf(
                        Permission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)))) {
                    // Non-cancelable determinate bar from 0 to 100, so progress is set as a
                    // percentage.
                    val progressDialog = ProgressDialog(context).apply {
                        setCancelable(false)
                        setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
                        isIndeterminate = false
                        setTitle("正在下载软件，请稍等...")
                        progress = 0
                        max = 100
                        show()
                    }

                    Downloader.Builder(url).run {
                        // An existing file at the target path is overwritten rather than reused.
                        setOverwrite(true)
                        setListener(MainThreadProgressListener(
                                object : Downloader.OnDownloadingListener {
                                    override fun onProgress(downloaded: Long, total: Long) {
                                        // Example: 3,000,000 of 12,000,000 bytes gives 0.25 * 100
                                        // = 25; a total of 0 makes the double division NaN or
                                        // Infinity, which toInt turns into 0 or Int.MAX_VALUE.
                                        progressDialog.progress = (((downloaded*1.0) / total) *
                                                100).toInt()
                                    }
                                }))
                        // Both the listener and this callback are wrapped in the MainThread
                        // adapters before reaching code that updates the progress dialog.
                        build().start(MainThreadCallback(
                                object : Downloader.Callback {
                                    override fun onSuccess(filePath: String) {
                                        progressDialog.dismiss()
                                        // NEW_TASK is set because the start uses the dialog's
                                        // context; the read grant lets the installer open the URI
                                        // from FileUriHelper, typed as an Android package archive.
                                        Intent(Intent.ACTION_VIEW).apply {
                                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                            setDataAndType(FileUriHelper.getFileUri(context,
                                                    File(filePath)), "application/vnd" +
                                                    ".android.package-archive")
                                            context.startActivity(this)
                                        }
                                    }

                                    // The bar is dismissed and a toast is shown; there is no
                                    // retry, and the dialog's button must be pressed again.
                                    override fun onError(e: BaseException) {
                                        progressDialog.dismiss()
                                        ToastUtils.showShortToast(context, "下载失败")
                                    }
                                }))
                    }
                }
            })
            // Only ignore=1 with isForce=false lets the user continue: it fires cancel and posts
            // the ignore request; every other combination finishes all tracked activities and
            // exits the process.
            negativeButton(cancelButton) {
                if (ignore == 1) {
                    if (isForce) {
                        ActivityContainer.getInstance().finishAll()
                        exitProcess(0)
                    } else {
                        cancel()
                        sendIgnoreRequest().subscribe()
                    }
                } else {
                    ActivityContainer.getInstance().finishAll()
                    exitProcess(0)
                }
            }
            // Back or outside dismissal is allowed only in that same continue-able case, so forced
            // and non-ignorable prompts can only be left through the buttons.
            setCancelable(ignore == 1 && !isForce)
        }
        // The safe call shows the dialog only when dialog1a returned one.
        afdDialog?.show()
    }


    /**
     * Handed to checkUpdateNormal; on a forced update it finishes every activity held by
     * ActivityContainer without exiting the process.
     */
    private object LogoutOnForceUpdateCallback : ForceUpdateListener {
        override fun onForceUpdate() {
            ActivityContainer.getInstance().finishAll()
        }
    }

    /**
     * Same body as LogoutOnForceUpdateCallback, used by checkUpdateForced.
     */
    private object LogoutOnForceUpdate : ForceUpdateListener {
        override fun onForceUpdate() {
            ActivityContainer.getInstance().finishAll()
        }
    }
}
