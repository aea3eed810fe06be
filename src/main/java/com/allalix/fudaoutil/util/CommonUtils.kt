package com.allalix.fudaoutil.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.provider.Settings
import com.allalix.fudaoutil.extensions.format.formatYuan
import com.allalix.hfs.fudao.extensions.isPad

/**
 * Small helpers for callers that have no extension receiver at hand (Java, or a bare context).
 * Sizes without a context use the system's display density.
 */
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

    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dpToPx(dp: Float): Int = dp2px(dp)

    @JvmStatic
    fun dip2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    /**
     * An amount of yuan as the app shows prices: "￥12.50".
     */
    @JvmStatic
    fun formatAmount(yuan: Float): String = yuan.formatYuan()

    /**
     * A mainland resident ID number: 17 digits and a last digit or X.
     */
    @JvmStatic
    fun isIdCard(text: String?): Boolean = text != null && Regex("""\d{17}[\dXx]""").matches(text)

    @JvmStatic
    fun isEmail(text: String?): Boolean =
            text != null && Regex("""[\w.%+-]+@[\w-]+(\.[\w-]+)+""").matches(text)

    @JvmStatic
    fun isPad(context: Context): Boolean = context.isPad()

    @JvmStatic
    fun isTablet(context: Context): Boolean = context.isPad()
}
