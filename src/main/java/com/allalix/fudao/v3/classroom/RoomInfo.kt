/*
 * Presents a joined room's lesson, session and desktop details through the RoomInfo interface;
 * create always wraps the join response in a JoinRoomInfo. Each property reads the wrapped
 * JoinRoomResp on every access instead of caching. rtcToken and businessMcStatus write straight
 * back into the response, so later changes show through both objects.
 */
package com.allalix.fudao.v3.classroom

import android.graphics.Point
import com.allalix.fudao.v3.api.entity.JoinRoomResp

interface RoomInfo {

    val lessonId2:String
    val studentUsername2:String
    val teacherUsername2:String
    val lessonToken:String
    val lessonType2:Int
    val sessionIdText:String
    val desktopSize: Point
    val sessionId: Int
    var rtcToken:String
    var businessMcStatus:Int
    val sessionIdKey: String
    val startTime: Long
    val uid:Int
    val maxPage2:Int

    companion object RoomInfoFactory{
        /**
         * Each call makes a new wrapper holding a reference to the same response object.
         */
        fun create(joinRoom: JoinRoomResp):RoomInfo{
            return JoinRoomInfo(joinRoom)
        }
    }

    class JoinRoomInfo(private val joinRoom: JoinRoomResp):RoomInfo{

        override val lessonId2: String
            get() = joinRoom.lessonInfo.lessonId
        override val studentUsername2: String
            get() = joinRoom.lessonInfo.studentUsername
        override val teacherUsername2: String
            get() = joinRoom.lessonInfo.teacherUsername
        override val lessonToken: String
            get() = joinRoom.lessonToken
        override val lessonType2: Int
            get() = joinRoom.lessonInfo.lessonType
        /**
         * sessionIdText and sessionIdKey give the same string: session id 42 yields "42" for both.
         */
        override val sessionIdText: String
            get() = joinRoom.sessionId.toString()
        /**
         * A new Point is built on every read, so changing it does not alter the response.
         */
        override val desktopSize: Point
            get() = Point(joinRoom.desktop.maxWidth,joinRoom.desktop.maxHeight)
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
        override val sessionIdKey: String
            get() = joinRoom.sessionId.toString()
        override val startTime: Long
            get() = joinRoom.startTime
        override val uid: Int
            get() = joinRoom.uid
        override val maxPage2: Int
            get() = joinRoom.desktop.maxPage
    }
}
