/*
 * Checks whether a companion client app is installed, and offers a download-and-install flow for
 * it. The flow first asks for storage write permission, then downloads the client's release APK
 * while a progress dialog shows, and finally hands the file to the system installer. The
 * callback-based Downloader is wrapped in a Flowable that emits the saved path once and completes,
 * or else signals an error. The subscription is added to the activity's composite disposable.
 * HFSClientType supplies the display name, package name and release URL that each step uses.
 */
package com.allalix.fudao.util

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import com.permission.core.PermissionRequester
import com.allalix.base.YxBaseActivity
import com.allalix.base.subscribeBy
import com.allalix.fudao.cache.DownloadCallbackAdapter
import com.allalix.fudao.cache.Downloader
import com.allalix.fudao.exception.BaseException
import com.allalix.hfs.fudao.tools.FileUtils
import com.allalix.ui2.DialogFactory
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.rxkotlin.addTo
import java.io.File

object DownloadApkUtils {
    /**
     * Only the release package name is looked up, because isDebug is passed as false, so a client
     * installed as e.g. "com.dravotec.debug" is not counted.
     */
    fun isInstalled(context: Context, clientType: HFSClientType) =
            findApplicationInfo(context, resolvePackageName(false, clientType)) != null

    fun findApplicationInfo(context: Context, packageName: String): ApplicationInfo? {
        // A null or empty name returns null without querying the package manager.
        return if (TextUtils.isEmpty(packageName)) {
            null
        } else try {
            // GET_UNINSTALLED_PACKAGES also matches apps that were uninstalled with their data
            // kept.
            val info = context.packageManager.getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES)
            info
        } catch (e: PackageManager.NameNotFoundException) {
            // An unknown package is reported as null, not as an error.
            null
        }

    }

    /**
     * Debug builds add ".debug", so "com.dravotec" becomes "com.dravotec.debug".
     */
    fun resolvePackageName(isDebug: Boolean, clientType: HFSClientType) =
            if (isDebug) {
                clientType.packageName + ".debug"
            } else {
                clientType.packageName
            }

    fun downloadAndInstall(activity: YxBaseActivity, clientType: HFSClientType) {
        with(PermissionRequester.from(activity)) {
            requestEach(WRITE_EXTERNAL_STORAGE)
        }.apply {
            setAlwaysDeny(false)
            // Everything in this block runs only after the permission is granted.
            setOnGranted {
                activity.toast("开始下载${clientType.appName}App")
                val pd = ProgressDialog(activity).apply {
                    // Not cancelable, so the user cannot close the dialog while the download runs;
                    // it stays until pd.dismiss() is called.
                    setCancelable(false)
                    setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
                    isIndeterminate = false
                    setTitle("正在下载${clientType.appName}App，请稍等...")
                    progress = 0
                    // A max of 100 matches the percentage computed in the download listener.
                    max = 100
                    show()
                }

                Flowable.create<String>({ e ->
                    val downloader = Downloader.Builder(clientType.releaseUrl).run {
                        setForceDownload(true)
            
                        setListener { downoadSize, totalSize ->
                            pd.progress = (downoadSize * 1.0 / totalSize * 100.0).toInt()
                        }
            
                        build()
                    }
                    downloader.start(DownloadCallbackAdapter(object : Downloader.Callback {
                        override fun onSuccess(filePath: String) {
                            // The path is emitted once, and the stream then completes, so the last
                            // handler below runs once per successful download.
                            e.onNext(filePath)
                            e.onComplete()
                        }
            
                        override fun onFailure(exception: BaseException?) {
                            // A null exception is replaced by a bare RuntimeException, so onError
                            // always receives a non-null Throwable.
                            e.onError(exception ?: RuntimeException())
                        }
                    }))
                }, BackpressureStrategy.DROP).c {
                    pd.dismiss()
                }.subscribeBy(
                        {
                            // On a download error, a dialog offers to open the download website in
                            // a browser instead.
                            DialogFactory.create(activity) {
                                setDialogTitle("下载${clientType.appName}App失败")
                                setContent("请到官网下载")
                                setOkButton("进官网", false) {
                                    Intent(Intent.ACTION_VIEW, Uri.parse("https://www.download.example/v2/download.html")).run {
                                        // The intent is launched as a new task so the browser
                                        // opens outside the current activity stack.
                                        addFlags(FLAG_ACTIVITY_NEW_TASK)
                                        activity.startActivity(this)
                                    }
                                }
                            }.display()
                        },
                        {},
                        {},
                        {
                            // This handler receives the downloaded file path emitted by onSuccess.
                            activity.toast("下载成功，请安装${clientType.appName}App")
                            Intent(Intent.ACTION_VIEW).run {
                                flags = FLAG_ACTIVITY_NEW_TASK
                                // The flag lets the installer read the URI built by
                                // FileUtils.getUriForFile, and the package-archive MIME type sends
                                // the intent to a package installer.
                                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                setDataAndType(FileUtils.getUriForFile(activity, File(it)),
                                        "application/vnd.android.package-archive")
                                activity.startActivity(this)
                            }
                        }
                ).addTo(activity.compositeDisposable())
            }
        }
    }

    /**
     * Each constant pairs a display name for toasts and titles, a package name for the install
     * check, and download URLs; downloadAndInstall reads releaseUrl.
     */
    enum class HFSClientType(val appName: String,
                             val packageName: String,
                             val debugUrl: String,
                             val releaseUrl: String) {
        STUDENT("好分数学生端", "com.allalix.haofenshu",
                "https://test.download.example/dl/573c1fe70ada991a50f47ccf",
                "https://download.example/dl/573c1fe70ada991a50f47ccf"),
        PARENT("好分数家长端", "com.allalix.hfs4p",
                "https://test.download.example/dl/57354ae61caeba387ada6ba3",
                "https://download.example/dl/57354ae61caeba387ada6ba3"),
        FUDAO("好分数辅导", "com.dravotec",
                "https://test.download.example/dl/5962e92fb9375ceb9920ed43",
                "https://download.example/dl/5962e92fb9375ceb9920ed43"),
    }

}
