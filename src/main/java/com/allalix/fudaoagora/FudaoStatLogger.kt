package com.allalix.fudaoagora

import com.allalix.fudaolog.FudaoRTLog

/**
 * Logs the classroom's statistics under the room they belong to.
 */
object FudaoStatLogger {

    val instance: FudaoStatLogger = this

    private var roomNo = ""

    fun init() {
        roomNo = ""
    }

    fun setRoomNo(roomNo: String) {
        this.roomNo = roomNo
        FudaoRTLog.log("stat", "room no = $roomNo")
    }
}
