/*
 * Login request fields: only user type is required; credentials, token, device type and captcha id
 * default to null, rememberMe to true and reCaptcha to zero.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import com.allalix.hfs.fudao.datasource.DeviceType

import java.io.Serializable

data class LoginParam(
        val userType: HfsUserType,
        val username: String? = null,
        val password: String? = null,
        val hfsToken: String? = null,
        val rememberMe: Boolean = true,
        val deviceType: DeviceType? = null,
        val captchaId: String? = null,
        val reCaptcha: Int = 0
) : Serializable
