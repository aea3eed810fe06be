/*
 * Bodies of the room calls. A room is joined by lesson token, and the join reply holds the Int
 * sessionId. The later requests for RTC, tokens, roles, heartbeats and leaving carry that same Int
 * session id. Most response classes give each field a default.
 */
package com.allalix.fudao.v4.api.entity

import java.io.Serializable

/**
 * 加入房间：房间由课程的 lessonToken 指定
 */
data class JoinRoomReq(val lessonToken: String) : Serializable

/**
 * 房间的画板尺寸（老师端屏幕）与最大页数
 */
data class DesktopInfo(val maxWidth: Int = 0, val maxHeight: Int = 0, val maxPage: Int = 0) : Serializable

/**
 * 房间所属课程
 */
data class LessonInfo(
    val lessonId: String = "",
    val lessonType: Int = 0,
    val studentUsername: String = "",
    val teacherUsername: String = ""
) : Serializable

/**
 * 加入房间的结果：会话、课程、画板，以及 RTC / RTM 频道与本人的 RTC 身份
 */
data class JoinRoomResp(
    val sessionId: Int = 0,
    val roomId: String = "",
    val lessonToken: String = "",
    val startTime: Long = 0,
    val desktop: DesktopInfo = DesktopInfo(),
    val lessonInfo: LessonInfo = LessonInfo(),
    val rtmChannel: String = "",
    val rtcChannel: String = "",
    val uid: Int = 0,
    var rtcToken: String = "",
    var rtcRole: Int = 0,
    var businessMcStatus: Int = 0
) : Serializable

/**
 * Carries the session id alone, like the leave and heartbeat requests.
 */
data class JoinRtcReq(val sessionId: Int) : Serializable

/**
 * [state] 离开时的状态码（1001 正常离开，其余为异常）
 */
data class LeaveRoomReq(val state: Int, val sessionId: Int) : Serializable

/**
 * 上麦 / 下麦
 */
data class MicOperateResp(val sessionId: Int) : Serializable

/**
 * Names the RTC account as a String. The reply's token fits the mutable rtcToken of JoinRoomResp.
 */
data class RtcTokenReq(val rtcAccount: String, val sessionId: Int) : Serializable

data class RtcTokenResp(val rtcToken: String = "") : Serializable

/**
 * Identifies one member by room id, session and the Int uid, the type JoinRoomResp.uid has.
 */
data class UserRoleInfoReq(val roomId: String, val sessionId: Int, val uid: Int) : Serializable

/**
 * [role] teacher / student / parent / consultant / planner
 */
data class UserRoleInfoResp(val role: String = "", val userName: String = "") : Serializable

/**
 * [state] 本端状态：RTC、RTM 连接情况等
 */
data class RoomHeartBeatReq(val sessionId: Int, val rtcState: Int, val rtmState: Int) : Serializable

/**
 * [duration] 已上课时长（秒）；[remainTime] 距下课的剩余时间（秒）；[members] 在房间的成员
 */
data class RoomHeartBeatResp(
    val duration: Long = 0,
    val remainTime: Long = 0,
    val members: List<RoomMemberInfo> = emptyList()
) : Serializable

/**
 * One entry of RoomHeartBeatResp.members. Its role is a string, not an OnlineRole number.
 */
data class RoomMemberInfo(val userName: String = "", val realName: String = "", val role: String = "") : Serializable
