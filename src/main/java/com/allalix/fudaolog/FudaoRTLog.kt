/*
 * Builds a file printer for class-time logs and registers it with the shared YxLogger registry.
 * The printer saves under the app's external cache and uses an uploading backup strategy. After
 * that, every named helper here formats one message and passes it through log to a lazily created
 * FudaoLogUtils. init must run before setBackupStrategyEnabled, because both lateinit fields are
 * only assigned there. Tokens are masked before they reach a log line.
 */
package com.allalix.fudaolog

import android.content.Context
import com.allalix.commonlog.YxLogger
import com.allalix.commonlog.backup.UploadingBackupStrategy
import com.allalix.bosslog.service.BossLogUploader
import com.allalix.bosslog.service.BossLogUrlConfig
import com.allalix.bosslog.wrapper.LogLineBuilder
import com.allalix.bosslog.wrapper.TelephonyEventLogTemplate
import com.allalix.commonlog.printer.OnLogPrinterListener
import com.allalix.commonlog.printer.YxFilePrinter
import com.allalix.commonlog.template.BaseLogTemplate
import com.allalix.fudaolog.time.TimeBridge
import com.allalix.fudaolog.time.TimeSync
import com.mellarel.logger.file.LogDecoder
import com.mellarel.logger.file.LogFlattener
import com.mellarel.logger.file.LogPrinter
import java.io.File

/**
 * 辅导日志 API
 * 缩写为 FD（fudao）
 * */
object FudaoRTLog {

    /**
     * The log itself, for callers that reach it through an instance.
     */
    val instance: FudaoRTLog = this

    /**
     * Created on the first log call, not when the object loads.
     */
    private val fudaoLogUtils by lazy {
        FudaoLogUtils()
    }

    /**
     * Switches uploading on the strategy, then refreshes the printer so the change takes effect.
     * Calling this before init throws UninitializedPropertyAccessException.
     */
    fun setBackupStrategyEnabled(enabled: Boolean) {
        rtBackupStrategy.requestUpload(enabled)
        rtFilePrinter.refresh()
    }

    /**
     * Both fields are set together by init and shared: the printer uses the strategy as its backup
     * strategy and backup callback.
     */
    private lateinit var rtFilePrinter: YxFilePrinter
    private lateinit var rtBackupStrategy: UploadingBackupStrategy

    /**
     * Turns on time sync only when isDebug is true. It then builds the printer and registers it.
     * Calling init again replaces both fields and registers again under the same key.
     */
    fun init(context: Context, isDebug: Boolean, baseLogTemplate: BaseLogTemplate, listener: OnLogPrinterListener?) {
        TimeSync.enable(isDebug)

        //初始化本地 code 的保存和上传
        val saveDir = File(context.externalCacheDir, "rtLog").absolutePath


        // The same key string is used for the strategy and for every registry entry below; they
        // are matched by it, so all of them must keep it identical.
        rtBackupStrategy = UploadingBackupStrategy("fd_do_not_be_evil", saveDir)
        rtFilePrinter = YxFilePrinter.Builder(saveDir)
            //file name generator
            .apply { fileNameGenerator(YxLogger.getInstance().createFileNameGenerator(saveDir, baseLogTemplate)) }
            //backupStrategy
            .apply {
                backupStrategy(rtBackupStrategy)
                // The one strategy instance fills both roles, so state kept by requestUpload is
                // seen by the printer's backup callback.
                backupCallback(rtBackupStrategy)
            }
            //printer listener
            .apply {
                // The caller's listener may be null and is passed to LogPrinter as it is.
                logPrinter(LogPrinter().apply { setListener(listener) })
            }
            //formatter
            .apply { flattener(LogFlattener(LogLineBuilder(baseLogTemplate, TelephonyEventLogTemplate(context)))) }
            .build()

        // Registers a template, printer, decoder, uploader and URL config under the key shared
        // with the backup strategy.
        YxLogger.getInstance().getRegistry().apply {
            addTemplate("fd_do_not_be_evil", baseLogTemplate)
            addPrinter("fd_do_not_be_evil", rtFilePrinter)
            addDecoder("fd_do_not_be_evil", LogDecoder())
            addUploader("fd_do_not_be_evil", BossLogUploader())
            addUrlConfig("fd_do_not_be_evil", BossLogUrlConfig())
        }

    }

    /**
     * Every helper in this object ends here. When no session or event type is given, "@" is passed
     * for it.
     */
    fun log(type: String, msg: String, sessionId: String = "@", eventType: String = "@") {
        fudaoLogUtils.log(type, msg, sessionId, eventType)
    }

    /**
     * A class event; timeMark names the step it belongs to (a join, a token renewal, ...).
     */
    fun logEvent(type: String, msg: String, sessionId: String = "@", timeMark: String = "@") = log(type, msg, sessionId, timeMark)

    /**
     * 设备切到后台
     * */
    fun logEnterBackground(sessionId: String = "@") = log("action", "enter background", sessionId)

    fun logEnterForeground(sessionId: String = "@") = log("action", "enter foreground", sessionId)

    fun logPayFail(payThrough: Int, code: Int, msg: String) {
        // Logged without a session, so sessionId and eventType both stay "@".
        log("action", "pay fail, payThrough = $payThrough , code = $code , msg = $msg")
    }

    fun logEnterClassroomClick() = log("action", "click enter classroom")

    fun logQaClick() = log("action", "click QA")

    fun logMuteAudioClick(sessionId: String, muted: Boolean) = log("action", "click mute audio $muted", sessionId)

    /**
     * 各种服务接口
     * */
    fun logGateSuccess(sessionId: String, gateList: String) = log("gate", "get gate success, gate list = $gateList", sessionId)

    fun logGateFailed(sessionId: String, code: Int, msg: String) = log("gate", "get gate failed, code = $code，msg = $msg", sessionId)

    fun logAllHostPingFailed(sessionId: String) = log("gate", "all host ping failed", sessionId)

    fun logTcpSuccess(sessionId: String, host: String, port: String) {
        log("gate", "establish tcp success, host = $host, port = $port", sessionId)
    }

    fun logTcpFailed(sessionId: String, msg: String) = log("gate", "establish tcp failed, msg = $msg", sessionId)

    fun logGateBestHost(sessionId: String, gateList: String) = log("gate", "get best host success, gate list = $gateList", sessionId)

    /**
     * Only the masked form of the token is written; see maskToken.
     */
    fun logImAuthFailed(sessionId: String, msg: String, token: String) = log("gate", "im auth failed, msg = $msg, token = ${maskToken(token)}", sessionId)

    fun logImAuthSuccess(sessionId: String) = log("gate", "im auth success", sessionId)

    fun logImKickout(sessionId: String) = log("gate", "im service kickout", sessionId)

    fun logTcpDisconnected(sessionId: String, reason: String) = log("gate", "tcp disconnected, reason = $reason", sessionId)

    fun logGateAuthFailed(sessionId: String, code: Int, msg: String, token: String) {
        log("gate", "gate auth failed, code = $code, msg = $msg, token = ${maskToken(token)}", sessionId)
    }

    fun logGateAuthSuccess(sessionId: String) = log("gate", "gate auth success", sessionId)

    fun logGateKickout(sessionId: String) = log("gate", "gate kickout", sessionId)

    /**
     * 直播间使用的服务类接口
     * */
    fun logClassTokenSuccess(sessionId: String) = log("liveroom", "get class token success", sessionId)

    fun logClassTokenFailed(sessionId: String, code: Int, msg: String) {
        log("liveroom", "get class token failed, code = $code, msg = $msg", sessionId)
    }

    fun logNetworkChange(sessionId: String, netWorkType: String) = log("action", "network change, netwok type = $netWorkType", sessionId)

    fun logPermissionCheckSuccess(sessionId: String) = log("liveroom", "permission check success", sessionId)

    fun logPermissionCheckFailed(sessionId: String, code: Int, msg: String) {
        log("liveroom", "permission check failed, code = $code, msg = $msg", sessionId)
    }

    fun logReceiveCmd(sessionId: String, cmdName: String, cmdDetail: String) {
        log("liveroom", "receive cmd:[$cmdName], detail = $cmdDetail", sessionId)
    }

    /**
     * Skips sessionId, so it stays "@". The named argument sets eventType to "hfsfd_be_login".
     */
    fun logLoginToken(token: String) = log("action", "hfsfd_be login token:${maskToken(token)}", eventType = "hfsfd_be_login")

    /**
     * 日志中只记录 token 的前几位和长度
     * */
    private fun maskToken(token: String): String {
        // An empty token is returned as it is, with no length suffix.
        if (token.isEmpty()) return token
        // For example, "abcdef123" becomes "abcd***(len=9)": the first four characters and the
        // full length.
        return "${token.take(4)}***(len=${token.length})"
    }

    /**
     * eventTag is used twice, in the message text and as the eventType, so one tag marks both the
     * success line and the fail line below.
     */
    fun logSuccess(eventTag: String, detail: String) = log("action", "$eventTag success, detail = $detail", eventType = eventTag)

    fun logFail(eventTag: String, code: Int, msg: String) = log("action", "$eventTag failed, code = $code, msg = $msg", eventType = eventTag)

    fun logEnterClassroom(sessionId: String) = log("action", "enter classroom", sessionId)

    fun logExitClassroom(sessionId: String) = log("action", "exit classroom", sessionId)

    /**
     * Only calls TimeBridge.flush; it does not go through the file printer or FudaoLogUtils.
     */
    fun flushLogs() = TimeBridge.flush()
}
