/*
 * Chains an echo test after an earlier step: a negative code passes through unchanged, otherwise
 * startEchoTest runs and its failure code, or 0 on success, goes to the wrapped callback.
 */
package com.allalix.fudao.v4.rtc

import io.agora.rtc.RtcEngine

private class StartAudioTestAction(private val callback: Function2<Int, String, Unit>, private val rtcEngine: RtcEngine, private val intervalInSeconds: Int) : Function2<Int, String, Unit> {
    override fun invoke(code: Int, method: String) {
        if (code < 0) {
            callback(code, method)
            return
        }
        val startEchoTest = rtcEngine.startEchoTest(intervalInSeconds)
        if (startEchoTest < 0) {
            callback(startEchoTest, "startEchoTest")
        } else {
            callback(0, "startAudioTest")
        }
    }

}
