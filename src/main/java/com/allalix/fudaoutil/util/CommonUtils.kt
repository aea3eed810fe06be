package com.allalix.fudaoutil.util

import android.content.Context
import android.content.res.Resources
import com.allalix.commonlog.util.DeviceInfo
import com.allalix.fudaoutil.extensions.format.formatYuan
import com.allalix.fudaoutil.extensions.screenHeight
import com.allalix.fudaoutil.extensions.screenWidth
import com.allalix.fudaoutil.extensions.versionCode
import com.allalix.hfs.fudao.extensions.isPad

/**
 * Small helpers for callers that have no extension receiver at hand (Java, or a bare context).
 * Sizes without a context use the system's display density.
 */
object CommonUtils {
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

    @JvmStatic
    fun getDeviceId(context: Context): String = DeviceInfo.getDeviceId(context)

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.screenWidth

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.screenHeight

    @JvmStatic
    fun getVersionCode(context: Context): Int = context.versionCode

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
