package com.allalix.fudaolog.printer

import com.allalix.commonlog.upload.decode.Decoder
import com.allalix.commonlog.upload.decode.LogData
import com.allalix.commonlog.util.LogFileNames
import com.allalix.fudaolog.service.FudaoLogs
import java.io.File

/**
 * Reads a finished real-time log file back: its "base:" header and its "event:" lines. Null when
 * the header or every event is missing.
 */
class FudaoDecoder : Decoder {

    override fun decode(file: File): LogData? {
        val lines = LogFileNames.readContent(file)?.lines() ?: return null
        val base = lines.first()
        if (!base.startsWith("base:")) return null
        val events = lines.drop(1).filter { it.startsWith("event:") }.map { it.removePrefix("event:") }
        if (events.isEmpty()) return null
        return LogData().apply { data = FudaoLogs(base.removePrefix("base:"), events) }
    }
}
