package com.allalix.fudaoutil.util

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

object CommonUtils {
    /**
     * The device's Android id, or, where it has none, the id [DeviceIdentifier] keeps for it.
     */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getDeviceId(context: Context): String {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        return if (!androidId.isNullOrEmpty()) androidId else DeviceIdentifier(context).getUniqueId()
    }

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    @JvmStatic
    fun getVersionCode(context: Context): Int =
            @Suppress("DEPRECATION") context.packageManager.getPackageInfo(context.packageName, 0).versionCode
}
