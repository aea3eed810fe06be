/*
 * Serializable bodies for going online with a token and role, the server-time reply, an RTM token
 * reply, and a heartbeat.
 */
package com.allalix.fudao.v4.api.entity

import java.io.Serializable

/**
 * 上线：[token] 为登录凭证，[role] 为 OnlineRole 的值
 */
data class OnlineReq(val token: String, val role: Int) : Serializable

/**
 * 上线结果：服务端时间（毫秒）
 */
data class OnlineResp(val serverTime: Long = 0) : Serializable

/**
 * Without a token given, rtmToken is the empty string.
 */
data class RtmTokenResp(val rtmToken: String = "") : Serializable

data class UserHeartBeatReq(val rtmState: Int = 2) : Serializable
