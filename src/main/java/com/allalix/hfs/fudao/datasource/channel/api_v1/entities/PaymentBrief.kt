package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * What an account still holds: study beans, credits, tuition ([fee], in cents) and periods; and the
 * credits already spent or expired.
 */
data class PaymentBrief(
        val studyBean: Int = 0,
        val credit: Int = 0,
        val fee: Int = 0,
        val remainValue: Int = 0,
        val usedCredit: Int = 0,
        val expiredCredit: Int = 0
) : Serializable
