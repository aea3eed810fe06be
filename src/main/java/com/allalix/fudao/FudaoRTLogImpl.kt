/*
 * Routes the FudaoRTLogApi calls to the FudaoRTLog logger, most of them forwarding directly and
 * then writing a Timber info line. The state they share is RtLogHolder.currentToken. startPrinting
 * clears it while initialising the logger. The foreground, background and network-change events
 * pass it along. stopLog is asynchronous: it downloads a response through VersionService and
 * records its body text in the log.
 */
package com.allalix.fudao

import android.content.Context
import com.allalix.base.uiSubscribeBy
import com.allalix.commonlog.printer.OnLogPrinterListener
import com.allalix.commonlog.template.BaseLogTemplate
import com.allalix.fudao.api.fudao.FudaoRTLogApi
import com.allalix.fudao.common.rtlog.RtLogHolder
import com.allalix.fudaolog.FudaoRTLog
import com.allalix.hfs.fudao.datasource.channel.api.VersionService
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import timber.log.Timber
import org.kodein.di.direct
import org.kodein.di.generic.instance

class FudaoRTLogImpl : FudaoRTLogApi {
    override fun setPrintEnabled(enable: Boolean) {
        FudaoRTLog
                .setBackupStrategyEnabled(enable)
        Timber.i("RTLog forceUpload")
    }

    /**
     * Because the token is cleared first, foreground and background events go through the
     * token-less overloads until some other code stores a new token in RtLogHolder.
     */
    override fun startPrinting(context: Context, compress: Boolean, logTemplate: BaseLogTemplate, listener: OnLogPrinterListener?) {
        RtLogHolder.currentToken = ""
        FudaoRTLog
                .init(context, compress, logTemplate, listener)
    }

    override fun stopLog() {
        val versionService = DataSourceKodeinHolder.module.direct.instance<VersionService>()
        // On success the response body text is logged under the tag fudao. On error only a Timber
        // line is written, and nothing reaches FudaoRTLog.
        versionService.downloadFile("http://ip.cip.cc")
                .uiSubscribeBy(onError = {
                    Timber.i("publicIP Error:" + it.message)
                }, onNext = {
                    FudaoRTLog
                            .log("fudao", "user ip : " + it.string())
                })
    }

    override fun init(context: Context?) {

    }

    override fun startLog() {
        // When no token is stored, the overload without a token is used.
        if (RtLogHolder.currentToken.isEmpty())
            FudaoRTLog
                    .logEnterForeground()
        else
            FudaoRTLog
                    .logEnterForeground(RtLogHolder.currentToken)
        Timber.i("RTLog enterForeground")
    }

    override fun setTag(netType: String) {
        FudaoRTLog
                .logNetworkChange(RtLogHolder.currentToken, netType)
        Timber.i("RTLog networkChange")
    }

    override fun clearLog() {
        if (RtLogHolder.currentToken.isEmpty())
            FudaoRTLog
                    .logEnterBackground()
        else
            FudaoRTLog
                    .logEnterBackground(RtLogHolder.currentToken)
        Timber.i("RTLog enterBackground")
    }

    override fun flush() {
        FudaoRTLog
                .flushLogs()
        Timber.i("RTLog correctTime")
    }

    override fun writeLog(token: String) {
        // The token goes only to the logger; RtLogHolder.currentToken is not updated here.
        FudaoRTLog.logLoginToken(token)
        Timber.i("RTLog loginSuccess")
    }
}
