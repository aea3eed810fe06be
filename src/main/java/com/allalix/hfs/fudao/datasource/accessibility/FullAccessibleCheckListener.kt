/*
 * Watches each HTTP result for certain status codes and posts events on the shared EventBus: one
 * for invalid access, and one asking for an update when the RTC host reports it. It never blocks a
 * request.
 */
package com.allalix.hfs.fudao.datasource.accessibility

import android.net.Uri
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.network.AccessibleCheckResult
import com.allalix.network.OnAccessibleCheckListener
import com.allalix.network.YxHttpResult

class FullAccessibleCheckListener : OnAccessibleCheckListener {
    /**
     * A getter, so the URI is re-parsed on every read.
     */
    private val rtcUri: Uri
        get() = Uri.parse("https://rtc-host.example/")

    override fun checkAccessible(url: String, result: YxHttpResult<Any?>): AccessibleCheckResult {
        val originUri = Uri.parse(url)
        // Codes 10 and 1101 raise AccessInvalidEvent for any host.
        if (result.code == 10 || result.code == 1101) {
            EventBus.post(AccessInvalidEvent())
        }
        // 仅处理 RTC 域名返回的 1003 状态码
        if (rtcUri.host == originUri.host && result.code == 1003) {
            EventBus.post(NeedUpdateEvent())
        }
        return AccessibleCheckResult.ACCESSIBLE
    }
}
