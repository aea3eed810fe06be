package com.allalix.fudao.common.rtlog

import android.content.Context
import com.allalix.commonlog.template.BaseLogTemplate
import com.allalix.fudao.common.bosslog.BossLogTemplateHolder

/**
 * The header columns of the real-time log: the same device, account and app fields as the boss
 * log's.
 */
class RtLogTemplateBuilder(private val context: Context, private val appId: String) {

    fun build(): BaseLogTemplate = BossLogTemplateHolder(context, appId).getBaseLogTemplate()
}
