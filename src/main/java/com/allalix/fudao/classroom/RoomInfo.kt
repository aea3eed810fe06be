/*
 * Gives the room values from a join response behind one interface. JoinRoomInfo keeps the
 * JoinRoomResp and reads each property from it on every access. setRtcToken writes into that same
 * response, so later reads see the new token.
 */
package com.allalix.fudao.classroom

import android.graphics.Point
import com.allalix.fudao.v4.api.entity.JoinRoomResp

interface RoomInfo {
    val lessonId2: String
    val sessionId: Int
    val uid: Int
    val sessionKey: String

    val startTime: Long

    val maxSize: Point

    val maxPage2: Int

    val sessionIdText: String

    val teacherUsername2: String

    val rtcToken: String

    val lessonToken: String

    val studentUsername2: String

    val lessonType2: Int

    fun setRtcToken(value: String)

    companion object {
        fun create(joinRoom: JoinRoomResp): RoomInfo {
            // Wraps the response object itself rather than taking values from it up front.
            return JoinRoomInfo(joinRoom)
        }
    }

    class JoinRoomInfo(private val joinRoom: JoinRoomResp) : RoomInfo {
        override val lessonId2: String
            get() = joinRoom.lessonInfo.lessonId

        override val sessionId: Int
            get() = joinRoom.sessionId

        override val uid: Int
            get() = joinRoom.uid

        override val lessonType2: Int
            get() = joinRoom.lessonInfo.lessonType

        override val studentUsername2: String
            get() = joinRoom.lessonInfo.studentUsername
        override val lessonToken: String
            get() = joinRoom.lessonToken
        override val teacherUsername2: String
            get() = joinRoom.lessonInfo.teacherUsername

        /**
         * Both sessionKey and sessionIdText give the session id in decimal, so 42 gives "42".
         */
        override val sessionKey: String
            get() = joinRoom.sessionId.toString()

        override val startTime: Long
            get() = joinRoom.startTime

        /**
         * Builds a new Point from the desktop limits on each read, so a caller changing it does
         * not affect the response.
         */
        override val maxSize: Point
            get() = Point(joinRoom.desktop.maxWidth, joinRoom.desktop.maxHeight)

        override val maxPage2: Int
            get() = joinRoom.desktop.maxPage

        override val sessionIdText: String
            get() = joinRoom.sessionId.toString()

        override val rtcToken: String
            get() = joinRoom.rtcToken

        override fun setRtcToken(value: String) {
            joinRoom.setRtcToken(value)
        }
    }
}
