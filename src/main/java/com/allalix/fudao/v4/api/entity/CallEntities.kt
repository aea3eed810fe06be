/*
 * Request and response bodies of the Q&A, feedback and upload calls. Response fields have
 * defaults, so an absent field reads as empty.
 */
package com.allalix.fudao.v4.api.entity

import java.io.Serializable

/**
 * 检查能否向 [uid] 发起答疑
 */
data class CheckQAReq(val uid: String) : Serializable

/**
 * 老师接受 [studentId] 的答疑后创建课程
 */
data class CreateQAReq(val studentId: String) : Serializable

/**
 * 答疑课程：双方用 [lessonToken] 加入房间
 */
data class CreateQAResp(val lessonToken: String = "") : Serializable

/**
 * 课堂问题反馈：[questions] 为 FeedbackQuestion 的值
 */
data class FeedbackParam(val sessionId: Int, val questions: List<Int>, val content: String = "") : Serializable

/**
 * 上传策略
 */
data class KSConfigData(
    val host: String = "",
    val keyPrefix: String = "",
    val ak: String = "",
    val signature: String = "",
    val policy: String = "",
    val bucket: String = ""
) : Serializable

/**
 * KSUploadFileHelper sends one key, built as bucket, slash, then the key it posted.
 */
data class KSKeysParam(val keys: List<String>) : Serializable

/**
 * KSUploadFileHelper uses only the first URL and fails when the list is empty.
 */
data class KSUrlsData(val urls: List<String> = emptyList()) : Serializable
