/*
 * Holds the settings the SDK is constructed with and builds the ClientInfo sent on authentication.
 * buildClientInfo copies the fixed fields from the given ClientInfo and fills the network field
 * from the device's connectivity at the moment of each call.
 */
package com.allalix.fudao.core

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.allalix.yxsp.YxSP
import scheduling.ClientInfo
import scheduling.Room

class SdkConfig(
        private val application: Application,
        private val userInfo: UserInfo,
        private val clientInfo: ClientInfo,
        cacheDir: String,
        val isDebug: Boolean) {

    private val preferences: YxSP = YxSP.getSharedPreferences(application, SdkConfig::class.java.simpleName, Context.MODE_PRIVATE)

    fun getClientInfo(): ClientInfo {
        return clientInfo
    }

    /**
     * With no active network, or one that is unavailable, the result is UnknownNet. Otherwise
     * Wi-Fi is checked first and mobile only if Wi-Fi is not connected or connecting. For example,
     * Wi-Fi available but disconnected plus mobile connected yields Mobile, and neither connected
     * yields UnknownNet.
     */
    private fun getNetworkType(context: Context): Room.Network {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = cm.activeNetworkInfo
        if (networkInfo == null || !networkInfo.isAvailable) {
            return Room.Network.UnknownNet
        }
        var isConnected = false
        // This default is returned only if one of the checks below sets isConnected.
        var networkType: Room.Network = Room.Network.Mobile
        networkInfo?.let {
            val wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            wifi?.let {
                if (wifi.isAvailable) {
                    isConnected =
                            wifi.state != null && (wifi.state === NetworkInfo.State.CONNECTED || it.state === NetworkInfo.State.CONNECTING)
                    networkType = Room.Network.Wifi
                }
            }
            if (!isConnected) {
                val net = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                net?.let {
                    if (it.isAvailable) {
                        isConnected =
                                it.state != null && (it.state === NetworkInfo.State.CONNECTED || it.state === NetworkInfo.State.CONNECTING)
                        networkType = Room.Network.Mobile
                    }
                }
            }
        }
        return if (isConnected) networkType else Room.Network.UnknownNet

    }

    fun getApplication(): Application {
        return application
    }

    /**
     * A new builder is used on every call, so only network can differ from the constructor's
     * ClientInfo between calls.
     */
    fun buildClientInfo(): ClientInfo {
        val ci = ClientInfo.newBuilder()
        ci.device = clientInfo.device
        ci.app = clientInfo.app
        ci.version = clientInfo.version
        ci.token = clientInfo.token
        ci.network = getNetworkType(application)
        ci.name = clientInfo.name
        ci.deviceId = clientInfo.deviceId
        return ci.build()
    }

    fun getUserInfo(): UserInfo {
        return userInfo
    }

}
