/*
 * Implements UmengEventApi by passing each event name and parameter map straight to
 * EventCollector.trackWithParams.
 */
package com.allalix.fudaoagora.corev4

import com.allalix.fudao.log.EventCollector
import com.allalix.fudao.v4.UmengEventApi

object UmengEventReporter : UmengEventApi {
    override fun sendEvent(event: String, maps: Map<String, String>) {
        EventCollector.trackWithParams(event, maps)
    }
}
