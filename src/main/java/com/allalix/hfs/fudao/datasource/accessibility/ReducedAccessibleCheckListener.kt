/*
 * Follows the same flow as the full listener, posting events on EventBus and always returning
 * ACCESSIBLE, but with a narrower rule for invalid access. NetConfig selects it for the tool
 * package.
 */
package com.allalix.hfs.fudao.datasource.accessibility

import android.net.Uri
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.network.AccessibleCheckResult
import com.allalix.network.OnAccessibleCheckListener
import com.allalix.network.YxHttpResult

/**
 * Like FullAccessibleCheckListener, but only code 1005 raises AccessInvalidEvent.
 */
class ReducedAccessibleCheckListener : OnAccessibleCheckListener {
    private val rtcUri: Uri
        get() = Uri.parse("https://rtc-host.example/")

    override fun checkAccessible(url: String, result: YxHttpResult<Any?>): AccessibleCheckResult {
        val originUri = Uri.parse(url)
        // Codes 10 and 1101, which the full listener reacts to, post nothing here.
        if (result.code == 1005) {
            EventBus.post(AccessInvalidEvent())
        }
        // 仅处理 RTC 域名返回的 1003 状态码
        if (rtcUri.host == originUri.host && result.code == 1003) {
            EventBus.post(NeedUpdateEvent())
        }
        return AccessibleCheckResult.ACCESSIBLE
    }

}
