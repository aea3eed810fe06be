package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * phone is non-null with no default, so callers always supply a string.
 */
data class VCodeParam(
        /**
         * 账号类型
         */
        val userType: HfsUserType,
        val phone: String, //手机号通过手机号登陆则必填
        val reCaptcha: Int = 0,// 是否启动验证码验证 默认为0即不启动，模拟测试时可以传1   1或者0
        val captchaId: String = ""// 验证码验证 的id
) : Serializable
