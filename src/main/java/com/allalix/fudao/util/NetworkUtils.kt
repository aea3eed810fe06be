package com.allalix.fudao.util

import android.content.Context
import android.net.ConnectivityManager
import com.allalix.fudaoutil.extensions.isConnected

/**
 * What network the device is on, for work that should wait for Wi-Fi (playback downloads).
 */
object NetworkUtils {

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean = context.isConnected()

    @JvmStatic
    fun isWifiConnected(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = cm.activeNetworkInfo
        return info != null && info.isConnected && info.type == ConnectivityManager.TYPE_WIFI
    }
}
