package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * Both fields default to empty, so a no-argument instance is possible.
 */
data class BindPhoneParams(
        val phone: String = "",//	 string	不可	"替换的手机号"
        val vCode: String = ""//	 string	不可	"原手机收到的短信验证码"
) : Serializable
