package com.allalix.fudao.core

/**
 * What the core reports to the app's realtime log (CoreManager.rtLog): the gate list and its ping,
 * gate auth and kick-out, gate exceptions, and the IM login and kick-out.
 */
interface IFudaoRTLog {

    fun onGatesPinged(gateList: String)

    fun onAllGatesUnreachable()

    fun authSuccess()

    fun authFail(code: Int, msg: String, token: String)

    fun kickout()

    fun logEvent(type: String, content: String)

    fun imLoginSucceeded()

    fun imLoginFailed(error: String, reqId: String)

    fun imKickedOut()
}
