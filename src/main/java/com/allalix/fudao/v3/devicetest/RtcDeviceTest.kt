/*
 * Implements DeviceTest by mapping its lifecycle onto the RTC engine's test object. startTest
 * prepares, the network and audio checks start their runs, stopTest stops, and release cancels.
 */
package com.allalix.fudao.v3.devicetest

import android.content.Context
import com.allalix.fudao.v3.rtc.YxRTC
import io.agora.rtc.video.VideoCanvas

/**
 * Every call forwards to rtc.getTest(). This class keeps no state of its own.
 */
class RtcDeviceTest(private val rtc: YxRTC) : DeviceTest {

    override fun startTest() {
        rtc.getTest().prepare()
    }

    /**
     * The nullable preview canvas is passed on unchanged.
     */
    override fun createVideoCanvas(context: Context): VideoCanvas? =rtc.getTest().createPreviewView(context)

    override fun testNetwork(probe: Boolean, networkListener: YxRTC.OnNetworkTestResultListener) {
        rtc.getTest().startNetworkTest(probe, networkListener )
    }

    /**
     * The duration and both callbacks are passed through without any checks.
     */
    override fun testAudio(duration: Int, audioListener: YxRTC.OnAudioTestListener, startCallback: (type: Int, msg: String) -> Unit) {
        rtc.getTest().startAudioTest(duration, audioListener, startCallback)
    }

    override fun stopTest() {
        rtc.getTest().stop()
    }

    /**
     * Release maps to cancel, whereas stopTest maps to stop.
     */
    override fun release() {
        rtc.getTest().cancel()
    }
}
