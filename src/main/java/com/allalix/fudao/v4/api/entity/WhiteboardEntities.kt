package com.allalix.fudao.v4.api.entity

import java.io.Serializable

/**
 * 同步画板：从 [opsId] 之后取 [limit] 条
 */
data class SyncReq(val opsId: Int, val limit: Int, val sessionId: Int) : Serializable

/**
 * [ops] Base64 编码的画板数据包；[remainCount] 之后还剩的条数；[last] 是否最后一页
 */
data class SyncResp(val ops: List<String> = emptyList(), val remainCount: Int = 0, val last: Boolean = true) : Serializable

/**
 * 上传的画板记录文件地址
 */
data class ChannelReq(val classId: Int, val url: String) : Serializable

/**
 * 封面：[data] 为编码后的封面
 */
data class FrontCoverReq(val data: String, val sessionId: Int) : Serializable
