/*
 * Launches one of three companion apps if it is installed, and otherwise downloads and installs
 * it. Every entry point derives the package name from the client and the debug flag in the same
 * way, so the installed check and the launch look at the same package. A download first asks
 * GranterUtils for external storage write permission and hands DownloadAndInstallAction to that
 * permission request.
 */
package com.allalix.fudao.common.download

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.text.TextUtils
import com.allalix.base.YxBaseActivity
import com.allalix.fudao.common.util.GranterUtils

object DownloadApkUtils {
    fun downloadAndInstall(activity: YxBaseActivity, isDebug: Boolean, client: HFSClientType) {
        val action = DownloadAndInstallAction(activity, client, isDebug)
        val granter = GranterUtils.create(activity)
        granter.addPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        granter.request(action)
    }

    /**
     * Because of the GET_UNINSTALLED_PACKAGES lookup flag, a package that was removed but kept its
     * data can also count as installed here.
     */
    fun isInstalled(context: Context, isDebug: Boolean, client: HFSClientType): Boolean {
        val packageName = resolvePackageName(isDebug, client)
        return findApplicationInfo(context, packageName) != null
    }

    fun launchOrDownload(activity: YxBaseActivity, isDebug: Boolean, client: HFSClientType) {
        if (isInstalled(activity, isDebug, client)) {
            launchApp(activity, isDebug, client)
        } else {
            downloadAndInstall(activity, isDebug, client)
        }
    }

    fun launchApp(activity: YxBaseActivity, isDebug: Boolean, client: HFSClientType) {
        val packageName = resolvePackageName(isDebug, client)
        val pm = activity.packageManager
        val intent = pm.getLaunchIntentForPackage(packageName)
        // getLaunchIntentForPackage returns null when the package has no launcher activity or
        // cannot be found, and in that case nothing is started.
        if (intent != null) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activity.startActivity(intent)
        }
    }

    /**
     * Debug builds append a .debug suffix, so STUDENT with isDebug true resolves to
     * com.allalix.haofenshu.debug.
     */
    private fun resolvePackageName(isDebug: Boolean, client: HFSClientType): String {
        return if (isDebug) client.packageName + ".debug" else client.packageName
    }

    /**
     * Each client carries a display name, a base package name, debug and release download
     * addresses, and the web page that the failure dialog opens.
     */
    enum class HFSClientType(val appName: String,
                             val packageName: String,
                             val debugUrl: String,
                             val releaseUrl: String,
                             val h5Url: String) {
        STUDENT("好分数学生端",
                "com.allalix.haofenshu",
                "https://testappvm.vendor.example/dl/573c1fe70ada991a50f47ccf",
                "https://appvm.vendor.example/dl/573c1fe70ada991a50f47ccf",
                "https://m2.vendor.example/v2/download.html"),
        PARENT("好分数家长端",
                "com.allalix.hfs4p",
                "https://testappvm.vendor.example/dl/57354ae61caeba387ada6ba3",
                "https://appvm.vendor.example/dl/57354ae61caeba387ada6ba3",
                "https://m2.vendor.example/v2/download.html"),
        FUDAO("好分数辅导",
                "com.dravotec",
                "https://testappvm.vendor.example/dl/5962e92fb9375ceb9920ed43",
                "https://appvm.vendor.example/dl/5962e92fb9375ceb9920ed43",
                "https://a.app.qq.com/o/simple.jsp?pkgname=com.dravotec&g_f=undefined")
    }

    private fun findApplicationInfo(context: Context, packageName: String): ApplicationInfo? {
        var applicationInfo: ApplicationInfo? = null
        // An empty name returns null without asking the package manager.
        if (TextUtils.isEmpty(packageName)) {
            return null
        }
        // A missing package raises NameNotFoundException, which is swallowed, so the method
        // returns null.
        try {
            applicationInfo = context.packageManager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES)
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return applicationInfo
    }
}
