/*
 * Reports a display cutout on devices that declare a specific vendor screen feature, and only
 * below API 28. The size comes from a vendor system property that is read through reflection on
 * the hidden SystemProperties class.
 */
package com.allalix.fudaoutil.util.notchsupport

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import app.log.AppLogger

internal object OppoNotchSupport : NotchApi {

    override fun hasNotch(context: Context): Boolean {
        // Both conditions must hold, so on API 28 and above this always reports no notch, even
        // when the feature is declared.
        return context.packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism")
                && Build.VERSION.SDK_INT < 28
    }

    @SuppressLint("PrivateApi")
    override fun getNotchSize(context: Context): IntArray {
        var ret = intArrayOf(0, 0)
        try {
            val cls = Class.forName("android.os.SystemProperties")
            val method = cls.getMethod(
                "get",
                String::class.java
            )
            //获取SystemProperties类的实例
            val proInstance = cls.newInstance()
            //由SystemProperties类的对象proInstance调用get方法，获取手机的刘海屏信息
            val result = method.invoke(proInstance, "ro.oppo.screen.heteromorphism") as String
            if (result.isNotEmpty()) {
                // The value is read as "x1,y1:x2,y2", and the size is the difference of the two
                // corners. For example, "0,0:100,80" yields [100, 80].
                val splits = result.split(":")
                val notchSizeLeft = splits[0].split(",")
                val notchSizeRight = splits[1].split(",")
                val notchWidth = notchSizeRight[0].toInt() - notchSizeLeft[0].toInt()
                val notchHeight = notchSizeRight[1].toInt() - notchSizeLeft[1].toInt()
                ret = intArrayOf(notchWidth, notchHeight)
            }
        } catch (ex: Exception) {
            AppLogger.error(ex)
        }
        return ret
    }
}
