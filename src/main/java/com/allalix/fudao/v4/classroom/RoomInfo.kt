/*
 * Exposes the room and lesson fields the classroom needs through an interface, with one
 * implementation backed by a join-room response. JoinRoomInfo reads each property from
 * JoinRoomResp on every access, and its three mutable properties write straight back into that
 * response. An update such as a refreshed rtcToken is therefore visible to anything holding the
 * same response object. Factory.from wraps a response.
 */
package com.allalix.fudao.v4.classroom

import android.graphics.Point
import com.allalix.fudao.v4.api.entity.JoinRoomResp

interface RoomInfo {
    val lessonId: String
    val studentAccount: String
    val lessonKey: String
    val lessonType: Int
    val teacherAccount: String
    val rtcAccount: String
    val desktopSize: Point
    val sessionId: Int
    var rtcToken: String
    var businessMcStatus: Int
    val roomId: String
    val startTime: Long
    val rtcUid: Int
    val maxPage: Int
    val rtcChannel: String
    val rtmChannel: String
    var rtcRole: Int

    /**
     * No values are cached here, so a property always reflects the response's current field.
     */
    class JoinRoomInfo(private val joinRoom: JoinRoomResp) : RoomInfo {
        override val maxPage: Int
            get() = joinRoom.desktop.maxPage

        override val lessonId: String
            get() = joinRoom.lessonInfo.lessonId
        override val studentAccount: String
            get() = joinRoom.lessonInfo.studentUsername
        override val lessonKey: String
            get() = joinRoom.lessonToken
        override val lessonType: Int
            get() = joinRoom.lessonInfo.lessonType
        override val teacherAccount: String
            get() = joinRoom.lessonInfo.teacherUsername
        /**
         * Same uid as rtcUid, rendered as a string.
         */
        override val rtcAccount: String
            get() = joinRoom.uid.toString()
        /**
         * A new Point is built on each read, so changing it does not affect the response.
         */
        override val desktopSize: Point
            get() = Point(joinRoom.desktop.maxWidth, joinRoom.desktop.maxHeight)
        override val sessionId: Int
            get() = joinRoom.sessionId

        override var rtcToken: String
            get() = joinRoom.rtcToken
            set(value) {
                joinRoom.rtcToken = value
            }
        override var businessMcStatus: Int
            get() = joinRoom.businessMcStatus
            set(value) {
                joinRoom.businessMcStatus = value
            }
        override val roomId: String
            get() = joinRoom.roomId

        override val startTime: Long
            get() = joinRoom.startTime

        override val rtcUid: Int
            get() = joinRoom.uid

        override val rtcChannel: String
            get() = joinRoom.rtcChannel

        override val rtmChannel: String
            get() = joinRoom.rtmChannel

        override var rtcRole: Int
            get() = joinRoom.rtcRole
            set(value) {
                joinRoom.rtcRole = value
            }
    }

    companion object Factory {
        /**
         * Each call makes a new wrapper, but wrappers around one response share its state.
         */
        fun from(joinRoom: JoinRoomResp): RoomInfo {
            return JoinRoomInfo(joinRoom)
        }
    }
}
