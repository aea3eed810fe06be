/*
 * Implements `IFudaoRTLog` by forwarding every call, with its arguments unchanged and in the same
 * order, to the shared `FudaoRTLog.instance`. The adapter holds no state of its own. Each override
 * is an expression body, so it returns whatever the matching `FudaoRTLog` method returns.
 */
package com.allalix.fudaoagora.corev3

import com.allalix.fudao.core.IFudaoRTLog
import com.allalix.fudaolog.FudaoRTLog

/**
 * 将链路日志打印转交给FudaoRTLog
 */
class FudaoRTLogAdapter : IFudaoRTLog {
    override fun logImAuthSuccess(sessionId: String) = FudaoRTLog.instance.logImAuthSuccess(sessionId)

    override fun logGateKickout(sessionId: String) = FudaoRTLog.instance.logGateKickout(sessionId)

    override fun logReceiveCmd(sessionId: String, cmdName: String, cmdDetail: String) =
            FudaoRTLog.instance.logReceiveCmd(sessionId, cmdName, cmdDetail)

    /**
     * The auth token is handed to the log call as is, together with the failure message.
     */
    override fun logImAuthFailed(sessionId: String, msg: String, token: String) =
            FudaoRTLog.instance.logImAuthFailed(sessionId, msg, token)

    override fun logGateBestHost(sessionId: String, gateList: String) =
            FudaoRTLog.instance.logGateBestHost(sessionId, gateList)

    override fun logTcpFailed(sessionId: String, msg: String) =
            FudaoRTLog.instance.logTcpFailed(sessionId, msg)

    override fun logAllHostPingFailed(sessionId: String) =
            FudaoRTLog.instance.logAllHostPingFailed(sessionId)

    override fun logImKickout(sessionId: String) = FudaoRTLog.instance.logImKickout(sessionId)

    override fun logTcpDisconnected(sessionId: String, reason: String) =
            FudaoRTLog.instance.logTcpDisconnected(sessionId, reason)

    /**
     * Gate auth failure also carries a numeric code, which is passed ahead of `msg` and `token`.
     */
    override fun logGateAuthFailed(sessionId: String, code: Int, msg: String, token: String) =
            FudaoRTLog.instance.logGateAuthFailed(sessionId, code, msg, token)

    override fun logGateAuthSuccess(sessionId: String) =
            FudaoRTLog.instance.logGateAuthSuccess(sessionId)

    /**
     * The port arrives as a String, not a number, and is forwarded without conversion.
     */
    override fun logTcpSuccess(sessionId: String, host: String, port: String) =
            FudaoRTLog.instance.logTcpSuccess(sessionId, host, port)
}
