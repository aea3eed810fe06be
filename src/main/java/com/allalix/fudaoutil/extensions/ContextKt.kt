/*
 * Extension properties and functions on Context for display size, orientation, connectivity,
 * package metadata and version info, plus opening the dialer. Screen size comes two ways: from
 * displayMetrics, and from the real display size through WindowManager, which falls back to
 * displayMetrics below API 17. makeDial first calls isIntentAvailable and shows a toast when no
 * activity can handle the dial intent.
 */
package com.allalix.fudaoutil.extensions

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Point
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.view.WindowManager
import android.widget.Toast
import com.tencent.bugly.crashreport.CrashReport

/**
 * 使用系统资源获取屏幕高度
 */
val Context.screenHeight: Int
    get() = this.resources.displayMetrics.heightPixels

/**
 * 使用服务获取实时的屏幕高度。（使用系统资源拿到的是没有触屏功能的区域的高度）
 */
val Context.screenHeight2: Int
    get() {
        val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val d = wm.defaultDisplay
        val p = Point()
        // getRealSize exists only from API 17 (JELLY_BEAN_MR1), so older devices fall back to the
        // displayMetrics height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            d.getRealSize(p)
        } else {
            p.y = screenHeight
        }
        return p.y
    }

/**
 * 使用系统资源获取屏幕宽度
 */
val Context.screenWidth: Int
    get() = this.resources.displayMetrics.widthPixels

/**
 * 使用服务获取实时的屏幕宽度。（使用系统资源拿到的是没有触屏功能的区域的宽度）
 */
val Context.screenWidth2: Int
    get() {
        val wm = this.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val d = wm.defaultDisplay
        val p = Point()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            d.getRealSize(p)
        } else {
            p.x = screenWidth
        }
        return p.x
    }

/**
 * 检测网络连接是否可用
 */
fun Context.isConnected(): Boolean {
    val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val info = cm.activeNetworkInfo
    // A null activeNetworkInfo, as when no network is active, counts as disconnected.
    return info != null && info.isConnectedOrConnecting
}

/**
 * 检测Intent是否可用
 */
fun Context.isIntentAvailable(intent: Intent): Boolean {
    val packageManager = this.packageManager
    // MATCH_DEFAULT_ONLY limits the query to activities that accept CATEGORY_DEFAULT, which an
    // implicit startActivity needs.
    val list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
    return list.size > 0
}

/**
 * 是否是竖屏
 */
fun Context.isPortrait(): Boolean {
    return resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
}

/**
 * 拨打电话（不直接使用CALL_PHONE权限）
 */
fun Context.makeDial(phoneNumber: String) {
    // ACTION_DIAL only opens the dialer with the number filled in, so no CALL_PHONE permission is
    // needed.
    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber"))
    if (isIntentAvailable(intent)) {
        try {
            startActivity(intent)
            return
        } catch (e: Exception) {
            // A failed start is reported to Bugly and then falls through to the same toast as an
            // unavailable intent.
            CrashReport.postCatchedException(e)
        }
    }
    Toast.makeText(this, "设备不支持拨号", Toast.LENGTH_SHORT).show()
}
fun Context.metaData(key: String, defaultValue: String): String {
    // metaData is null when the manifest declares none, so both that case and a missing key yield
    // defaultValue.
    return packageManager.getApplicationInfo(packageName,
            PackageManager.GET_META_DATA).metaData?.getString(key, defaultValue) ?: defaultValue
}

val Context.versionCode: Int
    get() = packageManager
            .getPackageInfo(packageName, 0).versionCode
val Context.versionName: String
    get() = packageManager
            .getPackageInfo(packageName, 0).versionName
