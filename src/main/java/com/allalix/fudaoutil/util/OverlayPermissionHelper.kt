/*
 * Checks and requests permission to draw over other apps, choosing the check by API level. From
 * Android M it uses Settings.canDrawOverlays; on KitKat through Lollipop it makes a reflective
 * AppOpsManager.checkOp call; below that it assumes the permission is granted.
 * requestOverlayPermission only opens the system settings screen for this package and does not
 * report the user's choice.
 */
package com.allalix.fudaoutil.util

import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Process
import android.provider.Settings
import timber.log.Timber
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

object OverlayPermissionHelper {

    /**
     * Calls checkOp(op, uid, packageName) through reflection for this app's uid and package.
     * Reflection failures are logged and fall through to true, as pre-KitKat devices do.
     */
    private fun checkAppOp(context: Context, acOp: Int): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val manager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            val method: Method
            try {
                method = AppOpsManager::class.java.getDeclaredMethod(
                        "checkOp",
                        Int::class.java,
                        Int::class.java,
                        String::class.java)
                val result = method.invoke(manager, acOp, Process.myUid(), context.packageName) as Int
                // Only MODE_ALLOWED counts as granted; any other mode returns false.
                return result == AppOpsManager.MODE_ALLOWED
            } catch (e: NoSuchMethodException) {
                Timber.e(e)
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                Timber.e(e)
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                Timber.e(e)
                e.printStackTrace()
            }

        }
        return true
    }

    fun hasOverlayPermission(context: Context): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return checkAppOp(context, 24)
        }
        // 其他版本认为有权限
        return true
    }

    fun requestOverlayPermission(context: Context) {

        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName))
        if (context !is Activity) {
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // If no activity handles the settings intent, nothing is started.
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        } else {
            Timber.i("")
        }
    }
}
