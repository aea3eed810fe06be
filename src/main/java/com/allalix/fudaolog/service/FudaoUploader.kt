package com.allalix.fudaolog.service

import com.allalix.commonlog.YxLogger
import com.allalix.commonlog.upload.Uploader
import com.allalix.commonlog.upload.decode.LogData
import com.allalix.commonlog.util.LogFileNames
import java.io.File
import java.io.IOException

/**
 * Sends a finished real-time log file and deletes it once the server took it: 0 then, -1 when
 * the upload failed (the file stays for the next try).
 */
class FudaoUploader : Uploader {

    private val service by lazy { YxLogger.getInstance().retrofit.create(FudaoLogService::class.java) }

    override fun upload(force: Boolean?, target: File, decodedLog: LogData): Long {
        val logs = decodedLog.data as FudaoLogs
        logs.msgId = LogFileNames.getMsgId(target.name)
        val result = try {
            service.upload("fd_do_not_be_evil", logs).execute().body()
        } catch (e: IOException) {
            null
        }
        if (result?.success != true) return -1
        target.delete()
        return 0
    }
}
