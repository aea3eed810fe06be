/*
 * Watches connectivity broadcasts for an activity and decides what happens to downloads that
 * failed earlier, which DownloadManager keeps in hadErrorDownloadContexts. startListening
 * registers a fresh receiver and stopListening unregisters it, so the two calls must be paired on
 * the same activity. On mobile data with failures pending, the user is sent to NetEnableActivity
 * to choose; any other connectivity state discards the failures.
 */
package com.allalix.fudao.download

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.allalix.fudao.util.NetworkUtils

class NetworkListener(private val activity: Activity) {

    private var receiver: NetworkChangeReceiver? = null

    fun startListening() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        receiver = NetworkChangeReceiver()
        activity.registerReceiver(receiver, intentFilter)
    }

    fun stopListening() {
        receiver?.let {
            activity.unregisterReceiver(it)
        }
        receiver = null
    }

    inner class NetworkChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // Only mobile data, meaning connected but not on Wi-Fi, asks the user; Wi-Fi or no
            // network falls to the else branch.
            if (NetworkUtils.isNetworkAvailable(context) && !NetworkUtils.isWifiConnected(context)) {
                if (DownloadManager.hadErrorDownloadContexts.size > 0) {
                    // First callback restarts the failed downloads, second one drops them
                    NetEnableActivity.start(context, {
                        val iterator = DownloadManager.hadErrorDownloadContexts.values.iterator()
                        while (iterator.hasNext()) {
                            DownloadManager.download(iterator.next().task)
                        }
                    }, {
                        DownloadManager.hadErrorDownloadContexts.clear()
                    })
                }
            } else {
                DownloadManager.hadErrorDownloadContexts.clear()
            }
        }

    }
}
