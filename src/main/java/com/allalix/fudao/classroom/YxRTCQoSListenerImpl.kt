/*
 * Gathers RTC quality callbacks into QosMessage records and uploads them in batches. The volume
 * callbacks only keep the latest local and remote AudioVolume. Each local network-quality callback
 * records the quality plus both volumes and then resets them. Stats callbacks are recorded
 * directly. Records are kept only between start and stop. start schedules QosTimerTask every 15
 * seconds, and stop cancels it and flushes what is left. The buffer is guarded by
 * synchronized(this).
 */
package com.allalix.fudao.classroom

import android.util.Log
import com.allalix.fudao.v4.YxFudao
import com.allalix.fudao.api.QosService
import com.allalix.fudao.api.ServiceFactory
import com.allalix.fudao.api.entity.QosMessage
import com.allalix.fudao.rtc.YXRTCQosListener
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

internal class YxRTCQoSListenerImpl(private val username: String, private val userId: Int) : YXRTCQosListener {
    @Volatile
    private var pendingMessages: MutableList<QosMessage> = ArrayList<QosMessage>()
    /**
     * The service is created on first use, which means the first upload.
     */
    private val qosServiceLazy = lazy {
        ServiceFactory.create(serviceClass = QosService::class.java)
    }
    private val qosService: QosService
        get() = qosServiceLazy.value

    private var localVolume = AudioVolume()

    private fun uploadMessages() {
        // This unlocked size check only skips empty rounds. The copy and clear happen under the
        // lock, so callbacks can keep appending while the upload works on the copy.
        if (pendingMessages.size == 0) {
            return
        }
        val messages = ArrayList<QosMessage>()
        synchronized(this) {
            messages.addAll(pendingMessages)
            pendingMessages.clear()
        }
        qosService.uploadQos(YxFudao.instance.getConfig().qosUrl, messages).f()
    }

    override fun onLocalNetworkQuality(networkQuality: NetworkQuality) {
        if (YxFudao.instance.isDebug()) {
            Log.i("fudao-sdk", "Qos onLocalNetworkQuality " + networkQuality)
        }
        recordMessage(networkQuality, "NetworkQuality")
        recordMessage(localVolume, "LocalAudioVolume")
        recordMessage(remoteVolume, "RemoteAudioVolume")
        // New AudioVolume instances keep the next report from repeating old volumes if no volume
        // callback arrives in between.
        localVolume = AudioVolume()
        remoteVolume = AudioVolume()
    }

    private fun recordMessage(value: Any?, type: String) {
        // Calls that arrive before start or after stop are dropped, not buffered.
        if (!running) {
            return
        }
        val timestamp = System.currentTimeMillis()
        val message = QosMessage(timestamp + YxFudao.instance.getConfig().clientLogId, username, userId, type, value)
        synchronized(this) {
            pendingMessages.add(message)
        }
    }

    override fun onRemoteVolume(volume: AudioVolume) {
        if (YxFudao.instance.isDebug()) {
            Log.i("fudao-sdk", "Qos onRemoteVolume " + volume)
        }
        remoteVolume = volume
    }

    private var running = false
    private var timer: Timer? = null
    fun start() {
        if (YxFudao.instance.isDebug()) {
            Log.i("fudao-sdk", "Qos start")
        }
        pendingMessages.clear()
        running = true
        // stop sets the timer to null because a cancelled java.util.Timer rejects new tasks, so
        // the next start creates a fresh Timer.
        if (timer == null) {
            timer = Timer()
        }
        // A delay of 0 and a period of 15000 ms mean the first upload runs at once and then every
        // 15 seconds with fixed delay.
        timer?.schedule(QosTimerTask(), 0, 15 * 1000)
        YxFudao.instance.getClientLogApi()?.onQosStart()
    }

    fun stop() {
        if (YxFudao.instance.isDebug()) {
            Log.i("fudao-sdk", "Qos stop")
        }
        timer?.cancel()
        timer = null
        // The final flush runs on the caller's thread while running is still true. Anything that
        // arrives afterwards is cleared.
        uploadMessages()
        pendingMessages.clear()
        running = false
        YxFudao.instance.getClientLogApi()?.onQosStop()
    }

    override fun onRemoteAudioStats(stats: RemoteAudioStats) {
        if (YxFudao.instance.isDebug()) {
            Log.i("fudao-sdk", "Qos onRemoteAudioStats " + stats)
        }
        recordMessage(stats, "RemoteAudioStats")
    }

    override fun onRtcStats(stats: RtcStats) {
        if (YxFudao.instance.isDebug()) {
            Log.i("fudao-sdk", "Qos onRtcStats " + stats)
        }
        recordMessage(stats, "RtcStats")
    }

    /**
     * Remote network quality is logged only and never recorded.
     */
    override fun onRemoteNetworkQuality(networkQuality: NetworkQuality) {
        if (YxFudao.instance.isDebug()) {
            Log.i("fudao-sdk", "Qos onRemoteNetworkQuality " + networkQuality)
        }

    }

    override fun onRemoteAudioTransportStats(remoteAudioTransportStats: RemoteAudioTransportStats) {
        if (YxFudao.instance.isDebug()) {
            Log.i("fudao-sdk", "Qos onRemoteAudioTransportStats " + remoteAudioTransportStats)
        }
        recordMessage(remoteAudioTransportStats, "RemoteAudioTransportStats")
    }

    override fun onLocalVolume(volume: AudioVolume) {
        if (YxFudao.instance.isDebug()) {
            Log.i("fudao-sdk", "Qos onLocalVolume " + volume)
        }
        localVolume = volume
    }

    private var remoteVolume = AudioVolume()

    /**
     * This runs on the Timer's own background thread, not on the caller's thread.
     */
    internal inner class QosTimerTask : TimerTask() {
        override fun run() {
            if (YxFudao.instance.isDebug()) {
                Log.i("fudao-sdk", "Qos run")
            }
            uploadMessages()
        }
    }
}
