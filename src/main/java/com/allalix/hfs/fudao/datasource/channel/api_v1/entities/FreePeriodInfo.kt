package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * 家长端获取免费时间接口
 * {
        "expireTime": 1513584000000,
        "effectiveTime": 1513497600000
        }
 *
 * @param  effectiveTime 有效时间
 * @param  expireTime 过期时间
 */
data class FreePeriodInfo(
        val effectiveTime: Long = 0,
        val expireTime: Long = 0
): Serializable
