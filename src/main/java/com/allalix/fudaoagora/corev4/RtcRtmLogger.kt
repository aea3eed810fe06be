/*
 * Maps each logging callback of the class call engine onto one FudaoRTLog.logEvent call. Each call
 * gets a fixed English message and a tag: the interaction tag for mic, role, invite, image loading
 * and qa click events, the default tag otherwise. It may also carry the current session id and a
 * time mark. Call order shapes the id: events carry a session's id only after logSyncCall stores
 * it, and logUid ends that span. Time marks tie together the start, success, failure and stop of
 * one step, such as join room, login, heartbeat and board sync. Members declared with plain fun
 * are not part of FDClientLogApi and are reached through this object's own type.
 */
package com.allalix.fudaoagora.corev4

import com.allalix.fudao.v4.ClassCallStartError
import com.allalix.fudao.v4.ClassRoomError
import com.allalix.fudao.v4.FDClientLogApi
import com.allalix.fudao.v4.LoginError
import com.allalix.fudao.v4.rtc.YxRTC
import com.allalix.fudao.v4.rtm.YxRTM
import com.allalix.fudaolog.FudaoRTLog
import com.allalix.fudaolog.core.LogClock

/**
 * Singleton that writes class call events through FudaoRTLog. It keeps one current session id,
 * shared by every caller of this object, and attaches it to most events. Login, online heartbeat,
 * class call start and stop, and several video status events are logged without it.
 */
object RtcRtmLogger : FDClientLogApi {

    /**
     * The logger itself, for callers that reach it through an instance.
     */
    val instance: RtcRtmLogger = this

    // Session id used while no class session is open
    private const val NO_SESSION_ID = "@"

    /**
     * Each time mark is shared by the events of one step. For example, AGORA_RTC_JOIN is used by
     * the join attempt, the join success and the join failure.
     */
    private const val AGORA_RTC_JOIN = "agora_rtc_join"
    private const val AGORA_RTC_EXEC_ERROR = "agora_rtc_exec_error"
    private const val AGORA_RTC_ON_ERROR = "agora_rtc_on_error"
    private const val AGORA_RTC_TOKEN_EXPIRE = "agora_rtc_token_expire"
    private const val AGORA_RTC_TOKEN_FAILURE = "agora_rtc_token_failure"
    private const val AGORA_RTC_STATE_CHANGE = "agora_rtc_state_change"
    private const val AGORA_RTM_JOIN = "agora_rtm_join"
    /**
     * Every event under the rtc and rtm marks above carries the session id. Of the rt marks from
     * here on, only the heartbeat and board sync events do.
     */
    private const val AGORA_RT_JOINROOM = "agora_rt_joinroom"
    private const val AGORA_RT_SYNCBOARD = "agora_rt_syncboard"
    private const val AGORA_RT_LOGIN = "agora_rt_login"
    private const val AGORA_RT_HEARTBEAT = "agora_rt_heartbeat"
    private const val AGORA_RT_ONLINE = "agora_rt_online"

    /**
     * Set only by logSyncCall and reset only by logUid; every other method only reads it.
     */
    private var sessionId = NO_SESSION_ID

    /**
     * logAck, logWarn and logAudioStatus log the rtm leave, its success and its failure. Unlike
     * the rtm join events, none of them has a time mark.
     */
    override fun logAck() {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "rtm leave channel",
            sessionId = sessionId
        )
    }

    /**
     * Join attempt under AGORA_RTC_JOIN. logRtcJoinSuccess and logMessage close it with success or
     * failure.
     */
    override fun logVersion(channel: String, uid: Int) {
        // Both values go into the text; for example, channel c1 and uid 42 give "rtc join
        // channel:c1 uid:42".
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "rtc join channel:$channel uid:$uid",
            sessionId = sessionId,
            timeMark = AGORA_RTC_JOIN
        )
    }

    /**
     * Ends the AGORA_RTC_JOIN step that logVersion opened, without repeating the channel or uid.
     */
    override fun logRtcJoinSuccess() {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "rtc join channel success",
            sessionId = sessionId,
            timeMark = AGORA_RTC_JOIN
        )
    }

    /**
     * Short rtc network warning. logInit logs the same condition lasting over a minute, and
     * logZoom and logAckAll are the rtm pair.
     */
    override fun logJoin() {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "rtc bad network",
            sessionId = sessionId
        )
    }

    override fun logAckAll() {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "rtm bad network more than 1 minute",
            sessionId = sessionId
        )
    }

    /**
     * Logged without a session id, like the other local video status events.
     */
    override fun logBoolState(b: Boolean) {
        // The flag is appended after a full-width comma; for example, false gives "enable local
        // video，enable = false".
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "enable local video，enable = " + b
        )
    }

    /**
     * api and result may be null; string concatenation writes a null as "null". Only this event
     * uses AGORA_RTC_EXEC_ERROR.
     */
    override fun logEndDetail(code: Int, api: String?, result: String?) {
        // For example, code -2, api "setRole" and result null give "rtc onApiCallExecuted -2
        // api:setRole result:null".
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "rtc onApiCallExecuted " + code + " api:" + api + " result:" + result,
            sessionId = sessionId,
            timeMark = AGORA_RTC_EXEC_ERROR
        )
    }

    /**
     * Success end of the step opened by logSyncAll. logStartError logs the failure and logQuitAll
     * the stop under the same mark.
     */
    override fun logBegin() {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "class call start success",
            timeMark = AGORA_RT_JOINROOM
        )
    }

    /**
     * Completion of the sync board step started by logDuration.
     */
    override fun logTimeout() {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "sync board completed",
            sessionId = sessionId,
            timeMark = AGORA_RT_SYNCBOARD
        )
    }

    /**
     * Mic invite, mic up and down, and role change events use the interaction tag instead of the
     * default tag.
     */
    override fun logBeginAll() {
        // Sending side of the down mic exchange. logFlush logs receiving it, logHostFlag the
        // sender's result and logTrack the receiver's result.
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.interactionTag(),
            "send down mic",
            sessionId = sessionId
        )
    }

    override fun logEnd() {
        // Remote network warning; logReconnect logs the remote side reconnecting.
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "remote bad network",
            sessionId = sessionId
        )
    }

    /**
     * Logs the close under the still-open id and only then clears it. Swapping these two steps
     * would file the close event under NO_SESSION_ID. logConnect and logClose log close success or
     * failure without touching the id.
     */
    override fun logUid(reason: Int) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "class session close，reason=" + reason,
            sessionId = sessionId
        )
        // From here until the next logSyncCall, every event that passes the id is filed under
        // NO_SESSION_ID.
        sessionId = NO_SESSION_ID
    }

    override fun logEndFlag(b: Boolean) {
        // The reply this side sends. logNetFlag logs a received reply with the same accept or
        // reject wording.
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.interactionTag(),
            "reply invite result: " + if (b) "accept" else "reject",
            sessionId = sessionId
        )
    }

    /**
     * The file path is written in full.
     */
    override fun logJoinInfo(filePath: String) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "send image url = $filePath",
            sessionId = sessionId
        )
    }

    override fun logTrackFlag(b: Boolean) {
        FudaoRTLog.instance.logEvent(FDClientLogApi.constants.defaultTag(), "local video status = $b")
    }

    override fun logTrack(success: Boolean) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.interactionTag(),
            "receive down mic result: " + if (success) "success" else "failed",
            sessionId = sessionId
        )
    }

    override fun logPlay() {
        // Front cover events have no time mark. logPlay logs the upload, logRecord its success and
        // logFrontCoverUploadFailure its failure. logSend logs the already-drawn case, and logGet
        // and logGetState the draw success and failure.
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "front cover upload",
            sessionId = sessionId
        )
    }

    /**
     * Success of the AGORA_RT_LOGIN step. logRoom logs the attempt and logLoginError the failure.
     * None of the three carry a session id.
     */
    override fun logPlayAll() {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "online login success",
            timeMark = AGORA_RT_LOGIN
        )
    }

    /**
     * Rejoin success; logAudio logs the lost connection and logRtcConnection the state changes
     * around it.
     */
    override fun logPause() {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "rtc rejoin channel success",
            sessionId = sessionId
        )
    }

    /**
     * This side's up mic result. logToggle logs the received result, and logTrackAll and logSwitch
     * the report's success and its failure code.
     */
    override fun logPlayFlag(success: Boolean) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.interactionTag(),
            "up mic result: " + if (success) "success" else "failed",
            sessionId = sessionId
        )
    }

    /**
     * Rtc leave events: logOpenAll logs the leave, logStop its success and logIndex its failure
     * with a state value. None has a time mark.
     */
    override fun logStop() {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "rtc leave channel success",
            sessionId = sessionId
        )
    }

    override fun logVolume(code: Int) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "rtm join channel fail, reason:" + code,
            sessionId = sessionId,
            timeMark = AGORA_RTM_JOIN
        )
    }

    /**
     * Opens the AGORA_RT_HEARTBEAT step. logCount stops it with a code and logStatus reports a
     * failure under the same mark.
     */
    override fun logStart() {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "class heartbeat start",
            sessionId = sessionId,
            timeMark = AGORA_RT_HEARTBEAT
        )
    }

    /**
     * Rtm logout failure, with the code after a full-width comma; logKeyAll logs the logout
     * success.
     */
    override fun logPageIndex(code: Int) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "rtm client logout failed，code = " + code,
            sessionId = sessionId
        )
    }

    override fun logRecord() {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "front cover upload success",
            sessionId = sessionId
        )
    }

    /**
     * The reason is interpolated as a number; for example, 2 gives "front cover upload
     * failure,reason:2".
     */
    override fun logFrontCoverUploadFailure(reason: Int) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "front cover upload failure,reason:$reason",
            sessionId = sessionId
        )
    }

    /**
     * Token refresh success has no time mark. Only the failure in logUploadAllFailed uses
     * AGORA_RTC_TOKEN_FAILURE.
     */
    override fun logUploadAll() {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "rtc token refresh success",
            sessionId = sessionId
        )
    }

    /**
     * Writes the error's code value and reason rather than the error object.
     */
    override fun logUploadAllFailed(error: ClassRoomError) {
        // For example, code value 7 and reason "expired" give "rtc token refresh error, state:7,
        // reason:expired".
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "rtc token refresh error, state:${error.classRoomErrorCode.code}, reason:${error.reason}",
            sessionId = sessionId,
            timeMark = AGORA_RTC_TOKEN_FAILURE
        )
    }


    override fun logSend() {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "front cover already draw",
            sessionId = sessionId
        )
    }

    /**
     * Written without a session id, so remote mute changes appear the same whether or not a class
     * session is open.
     */
    override fun logGetFlag(isMute: Boolean) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "remote video stream mute status = $isMute"
        )
    }

    override fun logGet() {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "front cover draw success",
            sessionId = sessionId
        )
    }

    override fun logGetState() {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "front cover draw failure",
            sessionId = sessionId
        )
    }

    override fun logSync() {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "sync board stop",
            sessionId = sessionId,
            timeMark = AGORA_RT_SYNCBOARD
        )
    }

    /**
     * Opens the AGORA_RT_JOINROOM step. It is logged without a session id, as are the other events
     * of this step.
     */
    override fun logSyncAll() {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "class call start",
            timeMark = AGORA_RT_JOINROOM
        )
    }

    /**
     * Board data upload failure; logGetStateSuccess logs the success. Neither uses the
     * AGORA_RT_SYNCBOARD mark that the board sync step carries.
     */
    override fun logGetStateFailed(reason: Int) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "draw board data upload failure, reason:" + reason,
            sessionId = sessionId
        )
    }

    override fun logGetStateSuccess() {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "draw board data upload success",
            sessionId = sessionId
        )
    }

    /**
     * Both roles are written as numbers; for example, 1 and 2 give "newRole = 1, oldRole = 2".
     * logHost logs a role change as text instead.
     */
    override fun logRole(newRole: Int, oldRole: Int) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.interactionTag(),
            "report change role: newRole = $newRole, oldRole = $oldRole",
            sessionId = sessionId
        )
    }

    override fun logSwitch(code: Int) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.interactionTag(),
            "report up mic success result failed，code = $code",
            sessionId = sessionId
        )
    }

    /**
     * The parameter shadows the field, so the field has to be written through this. The field is
     * set before the open event, so every later event carries the new id until logUid clears it. A
     * second call before a close replaces the id with no close event logged.
     */
    override fun logSyncCall(sessionId: String) {
        sessionId.let {
            this.sessionId = sessionId
            FudaoRTLog.instance.logEvent(
                FDClientLogApi.constants.defaultTag(),
                "class session open",
                sessionId = sessionId
            )
        }
    }


    /**
     * Down mic report failure with its code; logBroadcastStart logs the report's success, also
     * under the interaction tag.
     */
    override fun logTrackDetail(code: Int) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.interactionTag(),
            "report down mic success result failed,code = $code",
            sessionId = sessionId
        )
    }

    override fun logTrackAll() {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.interactionTag(),
            "report up mic success result success",
            sessionId = sessionId
        )
    }

    /**
     * Up mic invite chain: logFlushAll sends the invite, logYield receives it, logCancel cancels
     * it and logDone receives the cancel. All four use the interaction tag.
     */
    override fun logCancel() {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.interactionTag(),
            "cancel invite up mic",
            sessionId = sessionId
        )
    }

    override fun logDone() {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.interactionTag(),
            "receive cancel invite up mic",
            sessionId = sessionId
        )
    }

    /**
     * An empty token leaves nothing after "token="; any other token is written as "***". The log
     * therefore shows only whether a token was present.
     */
    override fun logRoom(token: String) {
        // The token itself is kept out of the log
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "online login token=" + if (token.isEmpty()) "" else "***",
            timeMark = AGORA_RT_LOGIN
        )
    }

    override fun logIdle() {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "online heartbeart stop",
            timeMark = AGORA_RT_ONLINE
        )
    }

    /**
     * Rtm login success; logOnline logs a login failure with its code. Neither has a time mark,
     * unlike the three AGORA_RT_LOGIN events.
     */
    override fun logLeave() {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "rtm client login success ",
            sessionId = sessionId
        )
    }

    override fun logAudio() {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "rtc connection lost",
            sessionId = sessionId
        )
    }

    override fun logAudioStatus(reason: Int) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "rtm leave channel fail, reason:" + reason,
            sessionId = sessionId
        )
    }

    /**
     * Only this event uses AGORA_RTC_ON_ERROR.
     */
    override fun logVideoState(error: Int) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "rtc error, reason:$error",
            sessionId = sessionId,
            timeMark = AGORA_RTC_ON_ERROR
        )
    }

    override fun logVideo(state: Int) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "rtc audio route changed routing:$state",
            sessionId = sessionId
        )
    }

    /**
     * Report join rtc events: this one the attempt, logOpen the success and logGauge the failure
     * with its code. None has a time mark.
     */
    override fun logReportJoinRtcChannel() {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "report join rtc channel",
            sessionId = sessionId
        )
    }

    override fun logOpen() {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "report join rtc channel success",
            sessionId = sessionId
        )
    }

    override fun logOpenAll() {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "rtc leave channel",
            sessionId = sessionId
        )
    }

    override fun logClose(state: Int) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "class session close fail $state",
            sessionId = sessionId
        )
    }

    override fun logConnect() {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "class session close success",
            sessionId = sessionId
        )
    }

    override fun logClassFinished() {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "class finished",
            sessionId = sessionId
        )
    }

    override fun logReconnect() {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "remote network reconnected",
            sessionId = sessionId
        )
    }

    override fun logWarn() {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "rtm leave channel success",
            sessionId = sessionId
        )
    }

    override fun logOnline(code: Int) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "rtm client login failed，code = $code",
            sessionId = sessionId
        )
    }

    /**
     * Remote video enabled state. logKeyFlag writes a camera line in the same uid form, and
     * logRemoteAudioMute the audio mute.
     */
    override fun logWarnFlag(uid: Int, enabled: Boolean) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "rtc video remote uid:$uid, enabled:$enabled",
            sessionId = sessionId
        )
    }

    /**
     * For example, uid 42 with muted true gives "rtc audio remote uid:42, mute:true".
     */
    override fun logRemoteAudioMute(uid: Int, muted: Boolean) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "rtc audio remote uid:$uid, mute:$muted",
            sessionId = sessionId
        )
    }

    /**
     * A null userId is written as "null".
     */
    override fun logDetail(extra: String?) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "rtm channel member left, userId:" + extra,
            sessionId = sessionId
        )
    }

    /**
     * Channel members fetch: logGetChannelMembers logs the request, logChannelMembers the list and
     * logExit the failure reason.
     */
    override fun logExit(code: Int) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "rtm get channel members fail, reason:" + code,
            sessionId = sessionId
        )
    }

    override fun logCount(code: Int) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "class heartbeat stop:code=" + code,
            sessionId = sessionId,
            timeMark = AGORA_RT_HEARTBEAT
        )
    }

    /**
     * A null account is written as "null" by the string template.
     */
    override fun logOperation(account: String?) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "rtm channel member joined, userId:$account",
            sessionId = sessionId
        )
    }

    /**
     * Rtm inner error; logZipCode writes the rtc counterpart in the same "code=" form.
     */
    override fun logOperationCode(code: Int) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "rtm inner error,code=$code",
            sessionId = sessionId
        )
    }

    /**
     * Image load failure under the interaction tag; logLoadImageStart and logQueueAll log the
     * start and the success.
     */
    override fun logAlias(key: String) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.interactionTag(),
            "load image fail:reason=$key",
            sessionId = sessionId
        )
    }

    /**
     * The sessionId parameter shadows the field, so this event is logged under the caller's id
     * rather than the current session id.
     */
    override fun logCallResult(url: String, sessionId: String) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "rtc log file path :" + url + "",
            sessionId = sessionId
        )
    }

    /**
     * Rtm token events each name their type. This one logs a fetch failure and logLoadInfo a fetch
     * success. logLoadFailed and logYieldInfo log the renew failure and success, and logExitInfo
     * the expiry.
     */
    override fun logUidName(code: Int, type: String) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "get rtm token failed，code = $code，type = $type ",
            sessionId = sessionId
        )
    }

    override fun logYield() {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.interactionTag(),
            "receive invite up mic",
            sessionId = sessionId
        )
    }

    /**
     * Rtc creation success; logNetworkInfo logs a creation failure for the same appId.
     */
    override fun logCameraInfo(appId: String) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "rtc created by " + appId + "",
            sessionId = sessionId
        )
    }

    /**
     * A null reason is written as "null".
     */
    override fun logNetworkInfo(appId: String, reason: String?) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "rtc created error by " + appId + ", " + reason + "",
            sessionId = sessionId
        )
    }

    /**
     * Remote first audio frame with uid and elapsed; logGradeLevel logs the local first audio
     * frame with only elapsed.
     */
    override fun logLatency(uid: Int, elapsed: Int) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "rtc audio remote first frame uid:$uid, elapsed:$elapsed",
            sessionId = sessionId
        )
    }

    /**
     * Logged without a session id.
     */
    fun logVideoWindowScale(isScale: Boolean) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "video window scale status = $isScale"
        )
    }

    /**
     * Opens the AGORA_RT_ONLINE step, which logIdle closes. Neither event carries a session id.
     */
    override fun logLoadAll() {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "online heartbeart start",
            timeMark = AGORA_RT_ONLINE
        )
    }

    override fun logRetry() {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "rtm join channel success",
            sessionId = sessionId,
            timeMark = AGORA_RTM_JOIN
        )
    }

    /**
     * Written without a session id, like its local counterpart logVolumeLevel.
     */
    override fun logIndexRange(begin: Int, endInclusive: Int) {
        FudaoRTLog.instance.logEvent(FDClientLogApi.constants.defaultTag(), "on first remote video frame")
    }

    /**
     * Not a log event: it returns the current time from LogClock.
     */
    override fun logTimestamp(): Long {
        return LogClock.instance.currentTime()
    }

    override fun logHost(role: String) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.interactionTag(),
            "change role: $role",
            sessionId = sessionId
        )
    }

    /**
     * RTM join attempt under AGORA_RTM_JOIN. logRetry logs the success and logVolume the failure
     * under the same mark.
     */
    override fun logErrorMessage(channel: String) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "rtm join channel:$channel",
            sessionId = sessionId,
            timeMark = AGORA_RTM_JOIN
        )
    }

    /**
     * Opens the AGORA_RT_SYNCBOARD step. logTimeout logs completion, logSync the stop and logHint
     * the failure under the same mark.
     */
    override fun logDuration(time: Int) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "sync board start lastOpsId:$time",
            sessionId = sessionId,
            timeMark = AGORA_RT_SYNCBOARD
        )
    }

    override fun logExitInfo(type: String) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "rtm token expired, type = $type",
            sessionId = sessionId
        )
    }

    override fun logInit() {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "rtc bad network more than 1 minute",
            sessionId = sessionId
        )
    }

    /**
     * For example, uid 42 with elapsed 350 gives "rtc user joined uid:42，elapsed:350".
     */
    override fun logInitResult(uid: Int, elapsed: Int) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "rtc user joined uid:$uid，elapsed:$elapsed",
            sessionId = sessionId
        )
    }

    override fun logHostFlag(isSuccess: Boolean) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.interactionTag(),
            "down mic result: " + if (isSuccess) "success" else "failed",
            sessionId = sessionId
        )
    }

    /**
     * A received rtm command; logMuteInfo logs a sent command together with its status.
     */
    override fun logKey(cmd: String) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "rtm receive cmd = $cmd",
            sessionId = sessionId
        )
    }


    override fun logLoadInfo(type: String) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "get rtm token success，type = $type",
            sessionId = sessionId
        )
    }

    override fun logLoadFailed(reason: Int, type: String) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "rtm renew token failed，reason = $reason，type = $type",
            sessionId = sessionId
        )
    }

    override fun logGrade(count: Int) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "rtm channel member count updated: $count",
            sessionId = sessionId
        )
    }

    override fun logGradeLevel(elapsed: Int) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "rtc audio local first frame elapsed:" + elapsed + "",
            sessionId = sessionId
        )
    }

    override fun logVolumeLevel(isHttp: Int) {
        FudaoRTLog.instance.logEvent(FDClientLogApi.constants.defaultTag(), "on first local video frame")
    }

    /**
     * NotifyJoinRtc send success. logKickout logs the send failure and logNetCode the command
     * received with its rtc uid.
     */
    override fun logZip() {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "send NotifyJoinRtc cmd success",
            sessionId = sessionId
        )
    }

    /**
     * Not part of FDClientLogApi, but still filed under the current session id.
     */
    fun logOtherPartyAppTerminate() {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "other party app terminate",
            sessionId = sessionId
        )
    }

    override fun logZipCode(code: Int) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "rtc inner error,code=$code",
            sessionId = sessionId
        )
    }

    override fun logNetCode(code: Int) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "received NotifyJoinRtc cmd，rtcUid == $code",
            sessionId = sessionId
        )
    }

    override fun logToggle(isSwitch: Boolean) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.interactionTag(),
            "receive up mic result: " + if (isSwitch) "success" else "failed",
            sessionId = sessionId
        )
    }

    /**
     * Written without a session id, like logVideoWindowScale.
     */
    fun logVideoWindowDisplay(isDisplay: Boolean) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "video window display status = $isDisplay"
        )
    }

    /**
     * For example, "v4" gives "use v4 version UI"; logSwitchUiVersion logs a switch without naming
     * the version.
     */
    fun logUiVersion(versionName: String) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "use $versionName version UI",
            sessionId = sessionId
        )
    }

    fun logSwitchUiVersion() {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "switch UI version",
            sessionId = sessionId
        )
    }

    /**
     * Logged without a session id, so it appears the same whether or not a class session is open.
     */
    fun logVideoAuth(isOpenVideo: Boolean, hasAuth: Boolean) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "video auth api: isOpenVideo = $isOpenVideo, hasAuth = $hasAuth"
        )
    }

    fun logLocalVideoSwitch(open: Boolean) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "local video switch status = $open"
        )

    }

    /**
     * Unlike the video window and video auth events, this one carries the session id.
     */
    fun logClassSchemeVersion(planVersion: String) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "use class scheme version = $planVersion",
            sessionId = sessionId
        )
    }

    /**
     * Logged under the interaction tag without a session id.
     */
    fun logClickAcceptQa() {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.interactionTag(),
            "click accept qa"
        )
    }

    /**
     * Same form as logClickAcceptQa: interaction tag and no session id.
     */
    fun logClickRefuseQa() {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.interactionTag(),
            "click refuse qa"
        )
    }

    override fun logMute() {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "on the phone",
            sessionId = sessionId
        )
    }

    override fun logMuteInfo(cmd: String, status: String) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "rtm send cmd = $cmd, status = $status",
            sessionId = sessionId
        )
    }

    /**
     * Failure end of the AGORA_RT_JOINROOM step. It writes the error's code value and reason
     * rather than the error object.
     */
    override fun logStartError(error: ClassCallStartError) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "class call start failure, state:${error.errorCode.code}, reason:${error.reason}",
            timeMark = AGORA_RT_JOINROOM
        )
    }

    /**
     * The error text follows a space; for example, "timeout" gives "class heartbeat fail timeout".
     */
    override fun logStatus(error: String) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "class heartbeat fail $error",
            sessionId = sessionId,
            timeMark = AGORA_RT_HEARTBEAT
        )
    }

    /**
     * Failure of the login step. It writes the error's code value and reason, with no session id.
     */
    override fun logLoginError(error: LoginError) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "online login fail code:${error.errorCode.code}, reason:${error.reason}",
            timeMark = AGORA_RT_LOGIN
        )
    }

    override fun logRtmConnection(state: YxRTM.ConnectionState, reason: YxRTM.ConnectionChangeReason) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "rtm state changed,state:${state}, reason:${reason}",
            sessionId = sessionId
        )
    }

    override fun logFileUrl(crashInfo: String) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "class crash because $crashInfo",
            sessionId = sessionId
        )
    }



    override fun logGauge(code: Int) {
        FudaoRTLog.instance.logEvent(FDClientLogApi.constants.defaultTag(), "report join rtc channel fail $code", sessionId = sessionId)
    }

    override fun logZoom() {
        FudaoRTLog.instance.logEvent(FDClientLogApi.constants.defaultTag(), "rtm bad network", sessionId = sessionId)
    }

    /**
     * Token expiry warning, under its own AGORA_RTC_TOKEN_EXPIRE mark.
     */
    override fun logZoomInfo(source: String?) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "rtc token will expire", sessionId = sessionId, timeMark = AGORA_RTC_TOKEN_EXPIRE)
    }

    /**
     * Failure end of the AGORA_RTC_JOIN step; for example, code 17 and msg "x" give "rtc join
     * channel fail 17(x)".
     */
    override fun logMessage(code: Int, msg: String) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "rtc join channel fail $code($msg)", sessionId = sessionId, timeMark = AGORA_RTC_JOIN
        )
    }

    override fun logIndex(state: Int) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "rtc leave channel fail $state", sessionId = sessionId)
    }

    override fun logLoadImageStart() {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.interactionTag(),
            "load image start", sessionId = sessionId
        )
    }

    override fun logQueueAll() {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.interactionTag(),
            "load image success", sessionId = sessionId
        )
    }

    /**
     * Stop of the AGORA_RT_JOINROOM step, logged without a session id.
     */
    override fun logQuitAll() {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "class call stop", timeMark = AGORA_RT_JOINROOM)
    }

    override fun logYieldInfo(type: String) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "rtm renew token success, type = $type ", sessionId = sessionId
        )
    }

    override fun logGetChannelMembers() {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "rtm get channel members",
            sessionId = sessionId)
    }

    /**
     * A null list is written as "null"; otherwise the list's toString is used, e.g. [a, b].
     */
    override fun logChannelMembers(members: List<String>?) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "rtm get channel members success $members",
            sessionId = sessionId)
    }

    override fun logFlush() {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.interactionTag(),
            "receive down mic",
            sessionId = sessionId)
    }

    override fun logFlushAll() {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.interactionTag(),
            "send invite up mic",
            sessionId = sessionId)
    }

    override fun logKeyFlag(uid: Int, isMute: Boolean) {
        FudaoRTLog.instance.logEvent(FDClientLogApi.constants.defaultTag(), "rtc camera remote uid:$uid, enabled:$isMute", sessionId = sessionId)
    }

    override fun logKeyAll() {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "rtm client logout success ", sessionId = sessionId)
    }

    override fun logNetFlag(netFlag: Boolean) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.interactionTag(),
            "receive reply invite result: " + if (netFlag) "accept" else "reject", sessionId = sessionId)
    }

    /**
     * Only the rtc connection change gets a time mark; the rtm change in logRtmConnection has
     * none. State and reason are written through their toString.
     */
    override fun logRtcConnection(state: YxRTC.ConnectionState, reason: YxRTC.ConnectionReason) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "rtc state changed state:${state}, reason:${reason}",
            sessionId = sessionId,
            timeMark = AGORA_RTC_STATE_CHANGE
        )
    }

    override fun logBroadcasterJoined() {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "broadcaster joined", sessionId = sessionId)
    }

    override fun logBroadcastStart() {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.interactionTag(),
            "report down mic success result success", sessionId = sessionId)
    }

    /**
     * Failure end of the board sync step, with the reason text appended after "reason=".
     */
    override fun logHint(reason: String) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "sync board fail:reason=$reason", sessionId = sessionId, timeMark = AGORA_RT_SYNCBOARD)
    }

    override fun logKickout(reason: Int) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "send NotifyJoinRtc cmd failed，reason == $reason", sessionId = sessionId)
    }

    /**
     * The type text follows "type ==", under the session id and without a time mark.
     */
    override fun logKickoutReason(type: String) {
        FudaoRTLog.instance.logEvent(
            FDClientLogApi.constants.defaultTag(),
            "check range error ,type == $type", sessionId = sessionId)
    }
}
