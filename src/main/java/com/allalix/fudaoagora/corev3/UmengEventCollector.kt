/*
 * Sends each analytics event name and its parameter map, unchanged, to
 * `EventCollector.instance.trackWithParams`.
 */
package com.allalix.fudaoagora.corev3

import com.allalix.fudao.log.EventCollector
import com.allalix.fudao.v3.UmengEventApi

/**
 * 友盟数据收集
 */
object UmengEventCollector : UmengEventApi {
    override fun logEvent(event: String, maps: Map<String, String>) {
        EventCollector.instance.trackWithParams(event, maps)
    }
}
