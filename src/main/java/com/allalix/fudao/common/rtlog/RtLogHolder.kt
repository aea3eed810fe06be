package com.allalix.fudao.common.rtlog

/**
 * The login token the real-time log's lines are filed under; empty before a login.
 */
object RtLogHolder {
    var currentToken: String = ""
}
