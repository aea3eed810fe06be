package com.allalix.fudao.device

import android.content.Context
import android.os.Build
import com.allalix.fudaoutil.util.CommonUtils

/**
 * What the hidden device page (EasterEggActivity) shows about this device and this build, one
 * item a line.
 */
object DeviceInfoHelper {

    fun getDeviceInfo(context: Context): String {
        val metrics = context.resources.displayMetrics
        val version = context.packageManager.getPackageInfo(context.packageName, 0)
        return listOf(
                "设备号：${CommonUtils.getDeviceId(context)}",
                "机型：${Build.MANUFACTURER} ${Build.MODEL}",
                "系统：Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})",
                "屏幕：${metrics.widthPixels}x${metrics.heightPixels} @${metrics.densityDpi}dpi",
                "版本：${version.versionName} (${version.versionCode})"
        ).joinToString("\n")
    }
}
