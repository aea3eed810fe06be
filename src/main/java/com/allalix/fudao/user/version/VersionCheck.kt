/*
 * Checks for a newer app version through UpdateHelper and reports the outcome as one Boolean on an
 * optional FlowableEmitter: true when an update is needed, false on cancel, failed check or no
 * update, each followed by onComplete. The listener objects at the end of the class are the bridge
 * from UpdateHelper's callbacks to that emitter. A forced-update callback exits the app. A
 * separate dialog path shows the version text, asks for storage-write permission, downloads the
 * package with a progress dialog and hands it to the system installer. If the download fails, that
 * dialog is shown again.
 */
package com.allalix.fudao.user.version

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.github.salomonbrys.kodein.o
import com.iyunxiao.checkupdate.UpdateHelper
import com.iyunxiao.checkupdate.callback.ForceUpdateListener
import com.iyunxiao.checkupdate.callback.OnCancelListener
import com.iyunxiao.checkupdate.callback.OnNeedUpdateListener
import com.iyunxiao.checkupdate.callback.RequestCheckUpdateFailListener
import com.iyunxiao.checkupdate.callback.RequestNoUpdateListener
import com.allalix.fudao.cache.DownloadCallbackAdapter
import com.allalix.fudao.cache.Downloader
import com.allalix.fudao.cache.DownloadProgressAdapter
import com.allalix.fudao.exception.BaseException
import com.allalix.fudao.setting.SettingRes
import com.allalix.fudao.setting.version.VersionSettings
import com.allalix.fudao.setting.version.check.PermissionItem
import com.allalix.fudao.setting.version.check.PermissionRequester
import com.allalix.hfs.fudao.AppInfo
import com.allalix.hfs.fudao.datasource.channel.api.entities.CheckPageType
import com.allalix.hfs.fudao.datasource.channel.api.entities.VersionInfo
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceInjector
import com.allalix.hfs.fudao.datasource.event.VersionUpdateEvent
import com.allalix.hfs.fudao.datasource.repositories.ConfigDataSource
import com.allalix.hfs.fudao.ActionBus
import com.allalix.hfs.fudao.mvp.account.AccountManager
import com.allalix.hfs.fudao.tools.FileUtils
import com.allalix.yxdnaui.dialog
import io.reactivex.FlowableEmitter
import io.reactivex.disposables.CompositeDisposable
import java.io.File

/**
 * @property activity 上下文环境
 * @property pageType 发起检查的页面类型
 */
class VersionCheck(
        private val activity: Activity,
        compositeDisposable: CompositeDisposable,
        private val pageType: CheckPageType,
        configDataSource: ConfigDataSource = DataSourceInjector.installed().kodein().instance(ConfigSourceKey(), null),
        appInfo: AppInfo = DataSourceInjector.installed().kodein().instance(AppInfoKey(), null),
        userInfoCache: UserInfoCache = DataSourceInjector.installed().kodein().instance(UserInfoCacheKey(), null)
) {

    /**
     * With the default null emitter, the need-update, cancel, fail and no-update callbacks become
     * no-ops, and only the forced-update exit has an effect.
     */
    fun checkUpdate(context: Context,
                    isSilent: Boolean,
                    isCancelable: Boolean,
                    emitter: FlowableEmitter<Boolean>? = null) {

        // The listeners are positional arguments, so swapping two of the same shape would silently
        // rewire which outcome emits what.
        UpdateHelper.checkUpdate(
                context,
                pageType.type,
                isSilent,
                isCancelable,
                ForceLogoutListener,
                NeedUpdateEmitter(emitter),
                CancelEmitter(emitter),
                UpdateFailEmitter(emitter),
                NoUpdateEmitter(emitter)
        )
    }

    /**
     * Makes the same call as checkUpdate but requires the emitter argument to be given explicitly,
     * even if it is null. It uses the second set of listener objects, whose bodies as shown match
     * the first set.
     */
    fun checkUpdateForced(context: Context,
                          isSilent: Boolean,
                          isCancelable: Boolean,
                          emitter: FlowableEmitter<Boolean>?) {

        UpdateHelper.checkUpdate(
                context,
                pageType.type,
                isSilent,
                isCancelable,
                ForceLogoutListenerBis,
                NeedUpdateEmitter(emitter),
                CancelEmitterBis(emitter),
                UpdateFailEmitterBis(emitter),
                NoUpdateEmitterBis(emitter)
        )
    }

    private fun showUpdateDialog(info: VersionInfo) {
        // The version-found marker and the VersionUpdateEvent are recorded before the dialog
        // appears, so they happen whether or not the user accepts the update.
        if (info.needUpdate) {

            VersionSettings.onNewVersionFound()
            ActionBus.publish(VersionUpdateEvent(true))
            activity.dialog {
                setDialogTitle(context.resources.getString(SettingRes.msg_version_has_update_title))
                setContent(info.copy + '\n' + "-----------------" +
                        '\n' + "如果自动更新失败，可以先卸载原来的应用，然后手动下载并安装最新的应用。")
                // The dialog cannot be dismissed by back or outside touch, so one of the two
                // buttons must be chosen.
                setCancelable(false)
                positiveClick("立即更新", false) {
                    // The download starts only from the callback of the storage-write permission
                    // request.
                    PermissionRequester.requestPermissions(listOf(PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE))){
                        downloadUpdate(info, it)
                    }
                }
                // The button label and the action both depend on forceUpgrade. A forced upgrade
                // exits the app; otherwise the handler does nothing more.
                negativeButton(if (info.forceUpgrade) "退出应用" else "暂不更新") {
                    if (info.forceUpgrade) {
                        AccountManager.instance().exitApp()
                    }
                }
            }.show()
        } else {
            // Checks started from the HOME page stay quiet when already up to date, and every
            // other page gets a toast.
            if (pageType != CheckPageType.HOME){
                Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun downloadUpdate(info: VersionInfo, dialog: Dialog) {
        // The update dialog is dismissed before the progress dialog opens. The local `dialog`
        // below shadows this parameter, so every later use refers to the progress dialog.
        dialog.dismiss()
        // A non-cancelable horizontal bar that runs 0 to 100, fed as a percentage by
        // DownloadProgressListener.
        val dialog = ProgressDialog(activity).apply {
            setCancelable(false)
            setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            setIndeterminate(false)
            setTitle("正在更新软件，请稍等...")
            setProgress(0)
            max = 100
            show()
        }
        Downloader.Builder(info.url).apply {
            forceDownload = true
            listener = DownloadProgressAdapter(DownloadProgressListener(dialog))
        }.build().start(DownloadCallbackAdapter(object : Downloader.Callback {
            override fun onSuccess(filePath: String) {
                dialog.dismiss()
                installApk(filePath)
            }

            // Closes the progress dialog and reopens the update dialog so the user can retry. This
            // repeats onNewVersionFound and publishes the event again.
            override fun onFailure(e: BaseException) {
                dialog.dismiss()
                Toast.makeText(activity, "下载失败，请重新尝试", Toast.LENGTH_SHORT).show()
                showUpdateDialog(info)
            }
        }))
    }

    private fun installApk(apkFileName: String) {
        // NEW_TASK is set, and read permission is granted on the file's URI from
        // FileUtils.getUriForFile, so the installer activity can open the downloaded file.
        val intent = Intent(Intent.ACTION_VIEW)
        intent.run {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            setDataAndType(FileUtils.getUriForFile(activity, File(apkFileName)), "application/vnd.android.package-archive")
        }
        activity.startActivity(intent)
        // The current activity is finished right after the installer is launched.
        activity.finish()
    }

    private class DownloadProgressListener(private val progressDialog: ProgressDialog) : Downloader.OnDownloadingListener {
        override fun onProgress(downloaded: Long, total: Long) {
            // Multiplying by 1.0 makes the division floating-point; integer division would stay 0
            // until completion. For example, 512 of 2048 gives 0.25 × 100 = 25.
            progressDialog.progress = (downloaded * 1.0 / total * 100).toInt()
        }
    }

    /**
     * Typed subclasses of o passed to kodein's instance() in the constructor defaults to select
     * which binding is fetched.
     */
    private class ConfigSourceKey : o<ConfigDataSource>()
    private class AppInfoKey : o<AppInfo>()
    private class UserInfoCacheKey : o<UserInfoCache>()


    /**
     * Runs when UpdateHelper reports a forced update, and exits the app through AccountManager.
     */
    private object ForceLogoutListener : ForceUpdateListener {
        override fun onForceUpdate() {
            AccountManager.instance().exitApp()
        }
    }

    /**
     * The only listener that emits true. It then completes, so the subscriber receives exactly one
     * value.
     */
    private class NeedUpdateEmitter(private val emitter: FlowableEmitter<Boolean>?) : OnNeedUpdateListener {
        override fun onNeedUpdate() {
            emitter?.onNext(true)
            emitter?.onComplete()
        }
    }

    /**
     * Cancelling the update prompt counts as "no update taken": it emits false and then completes.
     */
    private class CancelEmitter(private val emitter: FlowableEmitter<Boolean>?) : OnCancelListener {
        override fun onCancel() {
            emitter?.onNext(false)
            emitter?.onComplete()
        }
    }

    /**
     * A failed check request emits false and completes, so a failure does not leave the subscriber
     * waiting.
     */
    private class UpdateFailEmitter(private val emitter: FlowableEmitter<Boolean>?) : RequestCheckUpdateFailListener {
        override fun onCheckUpdateFail() {
            emitter?.onNext(false)
            emitter?.onComplete()
        }
    }

    /**
     * Emits false and completes when the check finds no newer version.
     */
    private class NoUpdateEmitter(private val emitter: FlowableEmitter<Boolean>?) : RequestNoUpdateListener {
        override fun onNoUpdate() {
            emitter?.onNext(false)
            emitter?.onComplete()
        }
    }

    /**
     * Like ForceLogoutListener, but used by checkUpdateForced: a forced update exits the app.
     */
    private object ForceLogoutListenerBis : ForceUpdateListener {
        override fun onForceUpdate() {
            AccountManager.instance().exitApp()
        }
    }

    /**
     * Used by checkUpdateForced: cancelling emits false and then completes.
     */
    private class CancelEmitterBis(private val emitter: FlowableEmitter<Boolean>?) : OnCancelListener {
        override fun onCancel() {
            emitter?.onNext(false)
            emitter?.onComplete()
        }
    }

    /**
     * Used by checkUpdateForced: a failed check emits false and then completes.
     */
    private class UpdateFailEmitterBis(private val emitter: FlowableEmitter<Boolean>?) : RequestCheckUpdateFailListener {
        override fun onCheckUpdateFail() {
            emitter?.onNext(false)
            emitter?.onComplete()
        }
    }

    /**
     * Used by checkUpdateForced: emits false and completes when no update is found.
     */
    private class NoUpdateEmitterBis(private val emitter: FlowableEmitter<Boolean>?) : RequestNoUpdateListener {
        override fun onNoUpdate() {
            emitter?.onNext(false)
            emitter?.onComplete()
        }
    }

}
