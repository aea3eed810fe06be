/*
 * Forwards each realtime-core callback (gate pings, gate and IM authentication, kickouts,
 * free-form events) to the matching FudaoRTLog call, tagged with the current realtime session id.
 */
package com.allalix.fudao

import com.allalix.fudao.common.rtlog.RtLogSession
import com.allalix.fudao.core.IFudaoRTLog
import com.allalix.fudaolog.FudaoRTLog

/**
 * Writes what the realtime core reports into the realtime log, under the open class's session.
 */
class CoreLoggerImpl : IFudaoRTLog {

    /**
     * A getter, not a stored value: the session id is read again on every callback, so each event
     * carries the session open when it is reported.
     */
    private val sessionId: String get() = RtLogSession.getSessionId()

    override fun onGatesPinged(gateList: String) = FudaoRTLog.logGateBestHost(sessionId, gateList)

    override fun onAllGatesUnreachable() = FudaoRTLog.logAllHostPingFailed(sessionId)

    override fun authSuccess() = FudaoRTLog.logGateAuthSuccess(sessionId)

    override fun authFail(code: Int, msg: String, token: String) = FudaoRTLog.logGateAuthFailed(sessionId, code, msg, token)

    override fun kickout() = FudaoRTLog.logGateKickout(sessionId)

    override fun logEvent(type: String, content: String) = FudaoRTLog.log(type, content, sessionId)

    override fun imLoginSucceeded() = FudaoRTLog.logImAuthSuccess(sessionId)

    override fun imLoginFailed(error: String, reqId: String) = FudaoRTLog.logImAuthFailed(sessionId, error, reqId)

    override fun imKickedOut() = FudaoRTLog.logImKickout(sessionId)
}
