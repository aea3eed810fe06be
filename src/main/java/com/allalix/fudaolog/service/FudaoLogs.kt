package com.allalix.fudaolog.service

/**
 * One real-time log file as it is uploaded: the header's columns, the event lines and the id of
 * the upload.
 */
class FudaoLogs(val base: String, val logs: List<String>) {
    var msgId: String = ""
}
