package com.allalix.fudao.v4.classroom

import android.graphics.Point
import com.allalix.fudao.v4.api.entity.JoinRoomResp

interface RoomInfo {
    val lessonId: String
    val studentUsername: String
    val lessonToken: String
    val lessonType: Int
    val teacherUsername: String
    val sessionIdText: String
    val desktopSize: Point
    val sessionId: Int
    var rtcToken: String
    var businessMcStatus: Int
    val sessionIdKey: String
    val startTime: Long
    val uid: Int
    val maxPage: Int

    /**
     * Every getter reads the current JoinRoomResp, and the two setters write back into it.
     */
    class JoinRoomInfo(private val joinRoom: JoinRoomResp) : RoomInfo {
        override val maxPage: Int
            get() = joinRoom.desktop.maxPage

        override val lessonId: String
            get() = joinRoom.lessonInfo.lessonId
        override val studentUsername: String
            get() = joinRoom.lessonInfo.studentUsername
        override val lessonToken: String
            get() = joinRoom.lessonToken
        override val lessonType: Int
            get() = joinRoom.lessonInfo.lessonType
        override val teacherUsername: String
            get() = joinRoom.lessonInfo.teacherUsername
        override val sessionIdText: String
            get() = joinRoom.sessionId.toString()
        override val desktopSize: Point
            get() = Point(joinRoom.desktop.maxWidth, joinRoom.desktop.maxHeight)
        override val sessionId: Int
            get() = joinRoom.sessionId

        override var rtcToken: String
            get() = joinRoom.rtcToken
            set(value) {
                // Writes through to the wrapped response, so other holders of it see the new
                // value.
                joinRoom.rtcToken = value
            }
        override var businessMcStatus: Int
            get() = joinRoom.businessMcStatus
            set(value) {
                joinRoom.businessMcStatus = value
            }
        override val sessionIdKey: String
            get() = joinRoom.sessionId.toString()

        override val startTime: Long
            get() = joinRoom.startTime

        override val uid: Int
            get() = joinRoom.uid
    }

    companion object Factory {
        fun create(joinRoom: JoinRoomResp): RoomInfo {
            // Wraps the response itself, without copying it.
            return JoinRoomInfo(joinRoom)
        }
    }
}
