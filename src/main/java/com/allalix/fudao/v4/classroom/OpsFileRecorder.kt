/*
 * Records whiteboard operations to a per-session text file, and only for a teacher. start opens
 * cacheDir/ops/<sessionId>_<userId>.ops in append mode, recordLocalOp and recordRemoteOp queue
 * lines while recording, and stop queues the final flush and close. All file writes run on one
 * single-thread executor, so lines land in submission order and the close runs after every line
 * queued before it.
 */
package com.allalix.fudao.v4.classroom

import android.util.Log
import com.allalix.fudao.v4.FileCacheUtil
import com.allalix.fudao.v4.YxFudao
import com.allalix.fudao.v4.YxFudaoConfig
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import java.io.FileWriter
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class OpsFileRecorder(private val config: YxFudaoConfig, private val teacher: Boolean, private val roomInfo: RoomInfo, private val compositeDisposable: CompositeDisposable) {

    private var file: File? = null
    private var writer: FileWriter? = null
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private var recording = false

    private fun openOpsFile() : File {
        // A missing or empty cacheDir is filled in on the shared config, with FileCacheUtil's root
        // first and the app cache directory as the fallback.
        if (config.cacheDir.isNullOrEmpty())
            config.cacheDir = FileCacheUtil.getRootDir()?.absolutePath ?: config.context.cacheDir.absolutePath
        File(config.cacheDir, "ops").apply {
            if (!exists()) {
                mkdirs()
            }
            val file = File(this, "${roomInfo.sessionId}_${config.userInfo.userId}.ops")
            if (file.exists()) {
                return file
            } else {
                file.createNewFile()
                return file
            }
        }
    }

    /**
     * Lines read code#time#message, with 100 for local ops and 200 for remote ops. A time of 1000
     * and a clientLogId of 5 give 100#1005#msg.
     */
    private fun formatRecord(code: String, time: String, message: String) = "$code#$time#$message"

    private fun writeLine(line: String) {
        if (line.isNotEmpty()) {
            // Empty lines are skipped, and each written line is flushed at once.
            executor.submit(Runnable {
                writer?.apply {
                    write("$line\n")
                    flush()
                }
            })
        }
    }

    fun recordRemoteOp(msg: String) {
        if (!recording) {
            return
        }
        if (!teacher) {
            if(YxFudao.debugMode) {
                Log.i("fudao-sdk", "CollectBoardOpsTask : Only the teacher can do this")
            }
            return
        }
        writeLine(formatRecord("200", "${System.currentTimeMillis() + config.clientLogId}", msg))
    }

    fun recordLocalOp(msg: String) {
        if (!recording) {
            return
        }
        if (!teacher) {
            if(YxFudao.debugMode) {
                Log.i("fudao-sdk", "CollectBoardOpsTask : Only the teacher can do this")
            }
            return
        }
        writeLine(formatRecord("100", "${System.currentTimeMillis() + config.clientLogId}", msg))
    }

    fun start() {
        if (!teacher) {
            if(YxFudao.debugMode) {
                Log.i("fudao-sdk", "CollectBoardOpsTask : Only the teacher can do this")
            }
            return
        }
        recording = true
        file = openOpsFile()
        file?.let {
            // Append mode keeps earlier lines when the same session is started again.
            writer = FileWriter(it, true)
        }
    }

    fun stop() {
        if (!teacher) {
            if(YxFudao.debugMode) {
                Log.i("fudao-sdk", "CollectBoardOpsTask : Only the teacher can do this")
            }
            return
        }
        recording = false
        // The writer is captured so the queued close acts on this writer even if start later opens
        // a new one.
        val w = writer
        executor.submit(Runnable {
            w?.flush()
            w?.close()
        })
    }

    fun backup() {
        // Uploads the file opened by the last start; before any start there is nothing to upload.
        file?.let { BackupHelper.uploadFile(it, compositeDisposable) }
    }
}
