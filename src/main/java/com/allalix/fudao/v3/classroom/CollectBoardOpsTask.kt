/*
 * Records a teacher's board ops as lines in a text file opened in append mode. startRecording
 * opens the file and writer. collectLocalOp and collectRemoteOp queue formatted lines on a
 * single-thread executor, so writes keep their submit order. stopRecording queues flush and close
 * behind those writes, and backupOps hands the file to BackupHelper. For a non-teacher, the
 * recording methods only log in debug mode and return.
 */
package com.allalix.fudao.v3.classroom

import android.util.Log
import com.allalix.fudao.v3.FileCacheUtil
import com.allalix.fudao.v3.YxFudao
import com.allalix.fudao.v3.YxFudaoConfig
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import java.io.FileWriter
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class CollectBoardOpsTask(private val config: YxFudaoConfig,
                          private val isTeacher: Boolean,
                          private val roomInfo: RoomInfo,
                          private val compositeDisposable: CompositeDisposable) {


    /**
     * Null until startRecording runs, so backupOps does nothing before then.
     */
    private var cacheFile: File? = null
    private var recording = false
    private var writer: FileWriter? = null
    /**
     * One thread, so lines are written in submit order and the close queued by stopRecording runs
     * after earlier writes.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private fun createOpsFile(): File {
        // Fills the shared config's cacheDir once: the FileCacheUtil root when present, otherwise
        // the context cache dir.
        if (config.cacheDir.isNullOrEmpty()) {
            config.cacheDir = if (FileCacheUtil.getRootDir() == null) {
                config.context.cacheDir.absolutePath
            } else FileCacheUtil.getRootDir()!!.absolutePath
        }
        val dir = File(config.cacheDir, "ops")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        // Named from session id and uid, so restarting recording in the same session reuses and
        // appends to the same file.
        val file = File(dir, "${roomInfo.sessionId}_${config.userInfo.uid}.ops")
        return if (file.exists()) file else {
            file.createNewFile()
            file
        }
    }

    /**
     * formatOp("200", "123", "x") gives "200#123#x".
     */
    private fun formatOp(type: String, timestamp: String, msg: String) = "${type}#${timestamp}#${msg}"

    private fun writeLine(line: String) {
        // The writer is read when the task runs; if it is null then, the line is dropped.
        if (line.isNotEmpty()) {
            executor.submit {
                writer?.apply {
                    write(line + "\n")
                    flush()
                }
            }
        }
    }

    fun collectLocalOp(msg: String) {
        if (!recording) return
        if (!isTeacher) {
            if (YxFudao.isDebugMode) {
                Log.i("fudao-sdk", "CollectBoardOpsTask : Only the teacher can do this")
            }
            return
        }
        // Local ops are tagged 200 and remote ones 100; the timestamp is the current millis plus
        // config.sessionId.
        writeLine(formatOp("200", (System.currentTimeMillis() + config.sessionId).toString(), msg))
    }

    fun collectRemoteOp(msg: String) {
        if (!recording) return
        if (!isTeacher) {
            if (YxFudao.isDebugMode) {
                Log.i("fudao-sdk", "CollectBoardOpsTask : Only the teacher can do this")
            }
            return
        }
        writeLine(formatOp("100", (System.currentTimeMillis() + config.sessionId).toString(), msg))
    }

    fun startRecording() {
        if (!isTeacher) {
            if (YxFudao.isDebugMode) {
                Log.i("fudao-sdk", "CollectBoardOpsTask : Only the teacher can do this")
            }
            return
        }
        recording = true
        cacheFile = createOpsFile()
        cacheFile?.apply { writer = FileWriter(this, true) }
    }

    fun stopRecording() {
        if (!isTeacher) {
            if (YxFudao.isDebugMode) {
                Log.i("fudao-sdk", "CollectBoardOpsTask : Only the teacher can do this")
            }
            return
        }
        recording = false
        // Captured first so the queued close acts on this writer even if a later startRecording
        // replaces the field.
        val w = writer
        executor.submit { w?.run { flush();close() } }
    }

    fun backupOps() {
        cacheFile?.apply {
            BackupHelper.instance.backup(this, compositeDisposable)
        }
    }

}
