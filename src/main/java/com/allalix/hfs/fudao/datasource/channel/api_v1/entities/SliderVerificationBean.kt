package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * A slider captcha: the background with its hole and the piece that fits it (PNG, Base64), and
 * how long (s) it may be answered.
 */
data class SliderVerificationBean(
        val captchaId: String = "",
        val originalImage: String = "",
        val jigsawImage: String = "",
        val expire: Int = 0
) : Serializable
