/*
 * Turns classroom events into debug log lines by forwarding each call to FudaoRTLog.d with a fixed
 * English message. The events cover RTC and RTM connection changes, mic invitations, board sync,
 * heartbeats and device checks. Most methods implement FDClientLogApi, and the ones named "log…"
 * are extra entry points called on the object directly. The only shared state is the session id:
 * classSessionOpen stores it, most calls attach it as trackId so their lines can be grouped per
 * session, and classSessionClose logs once more with it before resetting it. Some calls also pass
 * a className that puts the steps of one flow under a common label, and every method except
 * currentTimeMillis writes exactly one line.
 */
package com.allalix.fudaoagora.corev3

import com.allalix.fudao.v3.ClassCallStartError
import com.allalix.fudao.v3.ClassRoomError
import com.allalix.fudao.v3.FDClientLogApi
import com.allalix.fudao.v3.rtc.YxRTC
import com.allalix.fudao.v3.rtm.YxRTM
import com.allalix.fudaolog.FudaoRTLog
import com.allalix.fudaolog.time.LogClock

/**
 * A Kotlin object is one instance per process, so the stored session id is shared by every caller.
 * If classSessionOpen runs twice without a close in between, the second id simply replaces the
 * first.
 */
object RtcLogReporter : FDClientLogApi {

    // id of the open class session, passed as trackId; "@" while no session is open
    private var sessionId = "@"

    /**
     * The local-video, net-check, device-check, mic-check, speaker-check and video-auth entry
     * points pass no trackId. Their lines therefore take the default value of that parameter in
     * FudaoRTLog.d and are not tied to the open session, even while one exists.
     */
    fun logLocalVideoSwitch(status: Boolean) {
        FudaoRTLog.d(FDClientLogApi.classTag(), "local video switch status = $status")
    }

    fun logVideoWindowDisplay(status: Boolean) {
        FudaoRTLog.d(FDClientLogApi.classTag(), "video window display status = $status")
    }

    fun logVideoWindowScale(status: Boolean) {
        FudaoRTLog.d(FDClientLogApi.classTag(), "video window scale status = $status")
    }

    fun logNetCheckStart() {
        FudaoRTLog.d(FDClientLogApi.classTag(), "net check start")
    }

    fun logNetCheckSuccess(netState: String, rtt: Int) {
        FudaoRTLog.d(FDClientLogApi.classTag(),
                "net check success\nnet state = $netState" + "rtt = $rtt")
    }

    fun logNetCheckFailure(code: Int, msg: String) {
        FudaoRTLog.d(FDClientLogApi.classTag(), "net check failure\ncode = $code" + "msg = $msg")
    }

    fun logDeviceCheckStart() {
        FudaoRTLog.d(FDClientLogApi.classTag(), "device check start")
    }

    /**
     * The QA accept and refuse clicks are written under interactionTag instead of classTag, which
     * keeps user-interaction lines apart from class-state lines. Neither click carries a trackId.
     */
    fun logClickAcceptQa() {
        FudaoRTLog.d(FDClientLogApi.interactionTag(), "click accept qa")
    }

    fun logClickRefuseQa() {
        FudaoRTLog.d(FDClientLogApi.interactionTag(), "click refuse qa")
    }


    fun logMicCheckStart() {
        FudaoRTLog.d(FDClientLogApi.classTag(), "mic check start")
    }

    /**
     * The flag only chooses between two fixed messages: true writes "mic check success" and false
     * writes "mic check failure". The speaker check below follows the same pattern.
     */
    fun logMicCheckResult(success: Boolean) {
        if (success) {
            FudaoRTLog.d(FDClientLogApi.classTag(), "mic check success")
        } else {
            FudaoRTLog.d(FDClientLogApi.classTag(), "mic check failure")
        }
    }


    fun logSpeakerCheckStart() {
        FudaoRTLog.d(FDClientLogApi.classTag(), "speaker check start")
    }

    fun logSpeakerCheckResult(success: Boolean) {
        if (success) {
            FudaoRTLog.d(FDClientLogApi.classTag(), "speaker check success")
        } else {
            FudaoRTLog.d(FDClientLogApi.classTag(), "speaker check failure")
        }
    }

    /**
     * From here on the scheme lines attach sessionId. Logged before classSessionOpen or after
     * classSessionClose, they therefore carry "@" instead of a real id.
     */
    fun logSchemeVersion(version: String) {
        FudaoRTLog.d(FDClientLogApi.classTag(), "use class scheme version = $version", trackId = sessionId)
    }

    fun logSchemeDispatchSuccess(version: String, upgrade: String, appVersion: String) {
        FudaoRTLog.d(FDClientLogApi.classTag(),
                "class scheme dispatch success version = $version, upgrade = $upgrade, appVersion = $appVersion",
                trackId = sessionId)
    }

    fun logSchemeDispatchFailure(errorCode: String, msg: String) {
        FudaoRTLog.d(FDClientLogApi.classTag(),
                "class scheme dispatch fail，errorCode = $errorCode, msg = $msg", trackId = sessionId)
    }

    fun logVideoAuth(isOpenVideo:Boolean, hasAuth: Boolean) {
        FudaoRTLog.d(FDClientLogApi.classTag(),
                "video auth api: isOpenVideo = $isOpenVideo, hasAuth = $hasAuth")
    }

    /**
     * The other party's termination is tied to the current session through trackId, unlike the
     * local device and video checks above it.
     */
    fun logOtherPartyTerminate() {
        FudaoRTLog.d(FDClientLogApi.classTag(),
                "other party app terminate", trackId = sessionId)
    }

    /**
     * The FDClientLogApi overrides start here and are not ordered by lifecycle. Find related
     * events by name or by a shared className rather than by their position in the file.
     */
    override fun rtmLeaveChannel() {
        FudaoRTLog.d(FDClientLogApi.classTag(),
                "rtm leave channel", trackId = sessionId)
    }

    override fun rtmBadNetworkLong() {
        FudaoRTLog.d(FDClientLogApi.classTag(),
                "rtm bad network more than 1 minute", trackId = sessionId)
    }

    /**
     * enableLocalVideo, remoteVideoStreamMuted, localVideoStatus and the first-frame video
     * callbacks log without trackId, unlike most other RTC events in this object.
     */
    override fun enableLocalVideo(enabled: Boolean) {
        FudaoRTLog.d(FDClientLogApi.classTag(),
                "enable local video，enable = $enabled")
    }

    /**
     * classCallStart, classCallStartSuccess, classCallStartFailure and classCallStop all use
     * className "agora_rt_joinroom" and pass no trackId. The join-room flow is therefore grouped
     * by that label and not by session id.
     */
    override fun classCallStartSuccess() {
        FudaoRTLog.d(FDClientLogApi.classTag(), "class call start success", className = "agora_rt_joinroom")
    }

    override fun sendDownMic() {
        FudaoRTLog.d(FDClientLogApi.interactionTag(), "send down mic", trackId = sessionId)
    }

    override fun rtcCreated(appId: String) {
        FudaoRTLog.d(FDClientLogApi.classTag(),
                "rtc created by $appId", trackId = sessionId)
    }

    /**
     * The mic up/down reports, invitations and role changes go to interactionTag and carry the
     * session id. This lets a maintainer follow one invite exchange within a session.
     */
    override fun reportUpMicFailed(code: Int) {
        FudaoRTLog.d(FDClientLogApi.interactionTag(),
                "report up mic success result failed，code = $code", trackId = sessionId)
    }

    override fun receiveCancelInviteUpMic() {
        FudaoRTLog.d(FDClientLogApi.interactionTag(),
                "receive cancel invite up mic", trackId = sessionId)
    }

    override fun remoteBadNetwork() {
        FudaoRTLog.d(FDClientLogApi.classTag(),
                "remote bad network", trackId = sessionId)
    }

    /**
     * The boolean is mapped inline: success = true writes "reply invite result: accept", and false
     * writes "reply invite result: reject". receiveReplyInviteResult uses the same mapping.
     */
    override fun replyInviteResult(success: Boolean) {
        FudaoRTLog.d(FDClientLogApi.interactionTag(),
                "reply invite result: ${if (success) "accept" else "reject"}", trackId = sessionId)
    }

    override fun receiveDownMic() {
        FudaoRTLog.d(FDClientLogApi.interactionTag(),
                "receive down mic", trackId = sessionId)
    }

    /**
     * The loadImage start, success and failure lines use interactionTag, while sendImage further
     * down uses classTag. A search for image events has to cover both tags.
     */
    override fun loadImageFail(msg: String) {
        FudaoRTLog.d(FDClientLogApi.interactionTag(),
                "load image fail:reason=$msg", trackId = sessionId)
    }

    override fun sendInviteUpMic() {
        FudaoRTLog.d(FDClientLogApi.interactionTag(), "send invite up mic", trackId = sessionId)
    }

    override fun reportJoinRtcChannelFail(code: Int) {
        FudaoRTLog.d(FDClientLogApi.classTag(),
                "report join rtc channel fail $code", trackId = sessionId)
    }

    override fun frontCoverDrawFailure() {
        FudaoRTLog.d(FDClientLogApi.classTag(), "front cover draw failure", trackId = sessionId)
    }

    override fun remoteVideoStreamMuted(status: Boolean) {
        FudaoRTLog.d(FDClientLogApi.classTag(),
                "remote video stream mute status = $status")
    }

    override fun rtmLoginFailed(code: Int) {
        FudaoRTLog.d(FDClientLogApi.classTag(),
                "rtm client login failed，code = $code", trackId = sessionId)
    }

    override fun reportDownMicFailed(code: Int) {
        FudaoRTLog.d(FDClientLogApi.interactionTag(),
                "report down mic success result failed,code = $code", trackId = sessionId)
    }

    /**
     * syncBoardStart, syncBoardStop, syncBoardFail and syncBoardCompleted share className
     * "agora_rt_syncboard" and also carry the session trackId, so one board sync can be followed
     * by either key.
     */
    override fun syncBoardFail(error: String) {
        FudaoRTLog.d(FDClientLogApi.classTag(), "sync board fail:reason=$error", trackId = sessionId,
                className = "agora_rt_syncboard")
    }

    override fun rtcLeaveChannelFail(code: Int) {
        FudaoRTLog.d(FDClientLogApi.classTag(),
                "rtc leave channel fail $code", trackId = sessionId)
    }

    /**
     * This uses its own className "agora_rt_online" and no trackId. It is separate from the
     * "agora_rt_heartbeat" group used by classHeartbeatStart, classHeartbeatFail and
     * classHeartbeatStop.
     */
    override fun onlineHeartbeatStop() {
        FudaoRTLog.d(FDClientLogApi.classTag(),
                "online heartbeart stop", className = "agora_rt_online")
    }

    /**
     * Writes a fixed line with no trackId, like firstLocalVideoFrame.
     */
    override fun firstRemoteVideoFrame(uid: Int, elapsed: Int) {
        FudaoRTLog.d(FDClientLogApi.classTag(), "on first remote video frame")
    }

    override fun cancelInviteUpMic() {
        FudaoRTLog.d(FDClientLogApi.interactionTag(),
                "cancel invite up mic", trackId = sessionId)
    }

    override fun rtmGetChannelMembers() {
        FudaoRTLog.d(FDClientLogApi.classTag(), "rtm get channel members", trackId = sessionId)
    }

    override fun drawBoardUploadSuccess() {
        FudaoRTLog.d(FDClientLogApi.classTag(), "draw board data upload success", trackId = sessionId)
    }

    override fun rtmReceiveCmd(cmd: String) {
        FudaoRTLog.d(FDClientLogApi.classTag(),
                "rtm receive cmd = $cmd", trackId = sessionId)
    }

    /**
     * Both values are interpolated in order. For example, uid 1234 with enabled false gives "rtc
     * camera remote uid:1234, enabled:false".
     */
    override fun rtcRemoteCamera(uid: Int, enabled: Boolean) {
        FudaoRTLog.d(FDClientLogApi.classTag(),
                "rtc camera remote uid:$uid, enabled:$enabled",
                trackId = sessionId)
    }

    override fun rtmLogoutSuccess() {
        FudaoRTLog.d(FDClientLogApi.classTag(), "rtm client logout success ", trackId = sessionId)
    }

    override fun reportChangeRole(newRole: Int, oldRole: Int) {
        FudaoRTLog.d(FDClientLogApi.interactionTag(),
                "report change role: newRole = $newRole, oldRole = $oldRole", trackId = sessionId)
    }

    override fun getRtmTokenSuccess(type: String) {
        FudaoRTLog.d(FDClientLogApi.classTag(),
                "get rtm token success，type = $type", trackId = sessionId)
    }

    /**
     * The message is built from error.classRoomErrorCode.code and error.reason. The className
     * "agora_rtc_token_failure" keeps refresh errors apart from the "agora_rtc_token_expire" label
     * used by rtcTokenWillExpire.
     */
    override fun rtcTokenRefreshError(error: ClassRoomError) {
        FudaoRTLog.d(FDClientLogApi.classTag(),
                "rtc token refresh error, state:${error.classRoomErrorCode.code}, reason:${error.reason}",
                trackId = sessionId, className = "agora_rtc_token_failure")
    }

    /**
     * rtcJoinChannel, rtcJoinChannelSuccess and this failure share className "agora_rtc_join". For
     * example, code 5 with msg "timeout" writes "rtc join channel fail 5(timeout)".
     */
    override fun rtcJoinChannelFail(code: Int, msg: String) {
        FudaoRTLog.d(FDClientLogApi.classTag(), "rtc join channel fail $code($msg)",
                trackId = sessionId, className = "agora_rtc_join")
    }

    override fun classSessionOpen(sessionId: String) {
        // The parameter shadows the field, so the field must be written through the object name.
        // Kotlin parameters are read-only, so an unqualified assignment would not compile. The log
        // call below reads the parameter, which holds the value just stored.
        RtcLogReporter.sessionId = sessionId
        FudaoRTLog.d(FDClientLogApi.classTag(),
                "class session open", trackId = sessionId)

    }

    /**
     * The message is built from error.errorCode.code and error.reason. It stays in the
     * "agora_rt_joinroom" group without a trackId, like the other call-start lines.
     */
    override fun classCallStartFailure(error: ClassCallStartError) {
        FudaoRTLog.d(FDClientLogApi.classTag(), "class call start failure, state:${error.errorCode.code}, reason:${error.reason}",
                className = "agora_rt_joinroom")
    }

    override fun receiveReplyInviteResult(success: Boolean) {
        FudaoRTLog.d(FDClientLogApi.interactionTag(),
                "receive reply invite result: ${if (success) "accept" else "reject"}", trackId = sessionId)
    }

    override fun receivedNotifyJoinRtc(uid: Int) {
        FudaoRTLog.d(FDClientLogApi.classTag(),
                "received NotifyJoinRtc cmd，rtcUid == $uid", trackId = sessionId)
    }

    /**
     * state and reason go through string templates, so the text is whatever their toString
     * returns. rtcStateChanged formats its values the same way.
     */
    override fun rtmStateChanged(state: YxRTM.ConnectionState, reason: YxRTM.ConnectionChangeReason) {
        FudaoRTLog.d(FDClientLogApi.classTag(),
                "rtm state changed,state:$state, reason:$reason", trackId = sessionId)
    }

    override fun reportJoinRtcChannelSuccess() {
        FudaoRTLog.d(FDClientLogApi.classTag(),
                "report join rtc channel success", trackId = sessionId)
    }

    override fun rtcLeaveChannel() {
        FudaoRTLog.d(FDClientLogApi.classTag(),
                "rtc leave channel", trackId = sessionId)
    }

    /**
     * Only the RTC state change gets className "agora_rtc_state_change"; rtmStateChanged logs
     * without a className.
     */
    override fun rtcStateChanged(state: YxRTC.ConnectionState, reason: YxRTC.ConnectionReason) {
        FudaoRTLog.d(FDClientLogApi.classTag(),
                "rtc state changed state:$state, reason:$reason",
                trackId = sessionId, className = "agora_rtc_state_change")
    }

    override fun frontCoverUpload() {
        FudaoRTLog.d(FDClientLogApi.classTag(), "front cover upload", trackId = sessionId)
    }

    override fun upMicResult(success: Boolean) {
        FudaoRTLog.d(FDClientLogApi.interactionTag(),
                "up mic result: ${if (success) "success" else "failed"}", trackId = sessionId)
    }

    override fun frontCoverAlreadyDrawn() {
        FudaoRTLog.d(FDClientLogApi.classTag(), "front cover already draw", trackId = sessionId)
    }

    override fun loadImageSuccess() {
        FudaoRTLog.d(FDClientLogApi.interactionTag(), "load image success", trackId = sessionId)
    }

    override fun frontCoverUploadSuccess() {
        FudaoRTLog.d(FDClientLogApi.classTag(), "front cover upload success", trackId = sessionId)
    }

    override fun loadImageStart() {
        FudaoRTLog.d(FDClientLogApi.interactionTag(), "load image start", trackId = sessionId)
    }

    override fun rtcRemoteAudioMuted(uid: Int, mute: Boolean) {
        FudaoRTLog.d(FDClientLogApi.classTag(),
                "rtc audio remote uid:$uid, mute:$mute",
                trackId = sessionId)
    }

    override fun rtcJoinChannelSuccess() {
        FudaoRTLog.d(FDClientLogApi.classTag(), "rtc join channel success", trackId = sessionId,
                className = "agora_rtc_join")
    }

    override fun receiveDownMicResult(success: Boolean) {
        FudaoRTLog.d(FDClientLogApi.interactionTag(),
                "receive down mic result: ${if (success) "success" else "failed"}", trackId = sessionId)
    }

    override fun localVideoStatus(status: Boolean) {
        FudaoRTLog.d(FDClientLogApi.classTag(), "local video status = $status")
    }

    override fun frontCoverUploadFailure(code: Int) {
        FudaoRTLog.d(FDClientLogApi.classTag(), "front cover upload failure,reason:$code", trackId = sessionId)
    }

    override fun rtcTokenRefreshSuccess() {
        FudaoRTLog.d(FDClientLogApi.classTag(), "rtc token refresh success", trackId = sessionId)
    }

    /**
     * rtmJoinChannel, rtmJoinChannelSuccess and this failure share className "agora_rtm_join".
     * This mirrors the "agora_rtc_join" grouping on the RTC side.
     */
    override fun rtmJoinChannelFail(code: Int) {
        FudaoRTLog.d(FDClientLogApi.classTag(), "rtm join channel fail, reason:$code",
                trackId = sessionId, className = "agora_rtm_join")
    }

    override fun firstLocalVideoFrame(code: Int) {
        FudaoRTLog.d(FDClientLogApi.classTag(), "on first local video frame")
    }

    override fun reportJoinRtcChannel() {
        FudaoRTLog.d(FDClientLogApi.classTag(), "report join rtc channel", trackId = sessionId)
    }

    /**
     * This is the one override that writes nothing. It returns LogClock.now() to the caller
     * instead of reading the system clock itself.
     */
    override fun currentTimeMillis(): Long {
        return LogClock.now()
    }

    override fun rtmGetChannelMembersFail(code: Int) {
        FudaoRTLog.d(FDClientLogApi.classTag(),
                "rtm get channel members fail, reason:$code", trackId = sessionId)
    }

    override fun rtmTokenExpired(type: String) {
        FudaoRTLog.d(FDClientLogApi.classTag(), "rtm token expired, type = $type", trackId = sessionId)
    }

    override fun syncBoardStop() {
        FudaoRTLog.d(FDClientLogApi.classTag(), "sync board stop", trackId = sessionId, className = "agora_rt_syncboard")
    }

    override fun classCallStart() {
        FudaoRTLog.d(FDClientLogApi.classTag(), "class call start", className = "agora_rt_joinroom")
    }

    override fun sendNotifyJoinRtcSuccess() {
        FudaoRTLog.d(FDClientLogApi.classTag(), "send NotifyJoinRtc cmd success", trackId = sessionId)
    }

    override fun rtcInnerError(code: Int) {
        FudaoRTLog.d(FDClientLogApi.classTag(), "rtc inner error,code=$code", trackId = sessionId)
    }

    override fun rtmLeaveChannelFail(code: Int) {
        FudaoRTLog.d(FDClientLogApi.classTag(),
                "rtm leave channel fail, reason:$code", trackId = sessionId)
    }

    override fun rtcConnectionLost() {
        FudaoRTLog.d(FDClientLogApi.classTag(), "rtc connection lost", trackId = sessionId)
    }

    override fun reportDownMicSuccess() {
        FudaoRTLog.d(FDClientLogApi.interactionTag(), "report down mic success result success", trackId = sessionId)
    }

    override fun frontCoverDrawSuccess() {
        FudaoRTLog.d(FDClientLogApi.classTag(), "front cover draw success", trackId = sessionId)
    }

    /**
     * The heartbeat stop code goes into the message, and className "agora_rt_heartbeat" groups it
     * with the heartbeat start and fail lines.
     */
    override fun classHeartbeatStop(code: Int) {
        FudaoRTLog.d(FDClientLogApi.classTag(), "class heartbeat stop:code=$code", trackId = sessionId, className = "agora_rt_heartbeat")
    }

    /**
     * Here the parameter sessionId shadows the field, so trackId is the id the caller passes and
     * not the one stored by classSessionOpen. If the caller passes a different id, this line is
     * grouped under that id instead of the open session.
     */
    override fun rtcLogFilePath(url: String, sessionId: String) {
        FudaoRTLog.d(FDClientLogApi.classTag(), "rtc log file path :$url", trackId = sessionId)
    }

    /**
     * The Int parameter named code is written as lastOpsId. For example, code 42 writes "sync
     * board start lastOpsId:42".
     */
    override fun syncBoardStart(code: Int) {
        FudaoRTLog.d(FDClientLogApi.classTag(),
                "sync board start lastOpsId:$code", trackId = sessionId, className = "agora_rt_syncboard")
    }

    override fun classSessionCloseFail(code: Int) {
        FudaoRTLog.d(FDClientLogApi.classTag(), "class session close fail $code", trackId = sessionId)
    }

    override fun rtmJoinChannel(channel: String) {
        FudaoRTLog.d(FDClientLogApi.classTag(), "rtm join channel:$channel", trackId = sessionId, className = "agora_rtm_join")
    }

    override fun rtcAudioRouteChanged(code: Int) {
        FudaoRTLog.d(FDClientLogApi.classTag(), "rtc audio route changed routing:$code", trackId = sessionId)
    }

    override fun classCrash(crashInfo: String) {
        FudaoRTLog.d(FDClientLogApi.classTag(), "class crash because $crashInfo", trackId = sessionId)
    }

    override fun rtmRenewTokenFailed(code: Int, type: String) {
        FudaoRTLog.d(FDClientLogApi.classTag(), "rtm renew token failed，reason = $code，type = $type", trackId = sessionId)
    }

    override fun rtmChannelMemberCountUpdated(code: Int) {
        FudaoRTLog.d(FDClientLogApi.classTag(), "rtm channel member count updated: $code", trackId = sessionId)
    }

    override fun rtcAudioLocalFirstFrame(code: Int) {
        FudaoRTLog.d(FDClientLogApi.classTag(), "rtc audio local first frame elapsed:$code", trackId = sessionId)
    }

    override fun changeRole(role: String) {
        FudaoRTLog.d(FDClientLogApi.interactionTag(), "change role: $role", trackId = sessionId)
    }

    override fun downMicResult(success: Boolean) {
        FudaoRTLog.d(FDClientLogApi.interactionTag(), "down mic result: ${if (success) "success" else "failed"}", trackId = sessionId)
    }

    /**
     * The long bad-network variant uses a separate fixed message, so it can be told apart from a
     * single rtcBadNetwork line. The RTM pair works the same way.
     */
    override fun rtcBadNetworkLong() {
        FudaoRTLog.d(FDClientLogApi.classTag(),
                "rtc bad network more than 1 minute", trackId = sessionId)
    }

    override fun rtcUserJoined(uid: Int, elapsed: Int) {
        FudaoRTLog.d(FDClientLogApi.classTag(),
                "rtc user joined uid:$uid，elapsed:$elapsed", trackId = sessionId)
    }

    override fun sendImage(url: String) {
        FudaoRTLog.d(FDClientLogApi.classTag(), "send image url = $url", trackId = sessionId)
    }

    override fun rtcBadNetwork() {
        FudaoRTLog.d(FDClientLogApi.classTag(), "rtc bad network", trackId = sessionId)
    }

    override fun sendNotifyJoinRtcFailed(code: Int) {
        FudaoRTLog.d(FDClientLogApi.classTag(),
                "send NotifyJoinRtc cmd failed，reason == $code", trackId = sessionId)
    }

    override fun checkRangeError(type: String) {
        FudaoRTLog.d(FDClientLogApi.classTag(), "check range error ,type == $type", trackId = sessionId)
    }

    override fun rtcAudioRemoteFirstFrame(uid: Int, elapsed: Int) {
        FudaoRTLog.d(FDClientLogApi.classTag(), "rtc audio remote first frame uid:$uid, elapsed:$elapsed", trackId = sessionId)
    }

    override fun rtmLoginSuccess() {
        FudaoRTLog.d(FDClientLogApi.classTag(), "rtm client login success ", trackId = sessionId)
    }

    override fun onPhoneCall() {
        FudaoRTLog.d(FDClientLogApi.classTag(), "on the phone", trackId = sessionId)
    }

    override fun rtmSendCmd(cmd: String, status: String) {
        FudaoRTLog.d(FDClientLogApi.classTag(), "rtm send cmd = $cmd, status = $status", trackId = sessionId)
    }

    override fun remoteNetworkReconnected() {
        FudaoRTLog.d(FDClientLogApi.classTag(),
                "remote network reconnected", trackId = sessionId)
    }

    /**
     * reason is nullable, and a string template prints null as the text "null". For example, a
     * null reason gives "rtc created error by <appId>, null".
     */
    override fun rtcCreateError(appId: String, reason: String?) {
        FudaoRTLog.d(FDClientLogApi.classTag(), "rtc created error by $appId, $reason", trackId = sessionId)
    }

    /**
     * userId is nullable and prints as "null" when absent; rtmMemberLeft behaves the same.
     */
    override fun rtmMemberJoined(userId: String?) {
        FudaoRTLog.d(FDClientLogApi.classTag(), "rtm channel member joined, userId:$userId", trackId = sessionId)
    }

    override fun rtmInnerError(code: Int) {
        FudaoRTLog.d(FDClientLogApi.classTag(), "rtm inner error,code=$code", trackId = sessionId)
    }

    override fun rtcRejoinChannelSuccess() {
        FudaoRTLog.d(FDClientLogApi.classTag(),
                "rtc rejoin channel success", trackId = sessionId)
    }

    override fun rtmLogoutFailed(code: Int) {
        FudaoRTLog.d(FDClientLogApi.classTag(),
                "rtm client logout failed，code = $code", trackId = sessionId)
    }

    override fun rtcLeaveChannelSuccess() {
        FudaoRTLog.d(FDClientLogApi.classTag(),
                "rtc leave channel success", trackId = sessionId)
    }

    override fun classCallStop() {
        FudaoRTLog.d(FDClientLogApi.classTag(), "class call stop", className = "agora_rt_joinroom")
    }

    /**
     * The list is printed with List.toString. A list of "a" and "b" writes "rtm get channel
     * members success [a, b]", an empty list writes "[]", and a null list writes "null".
     */
    override fun rtmGetChannelMembersSuccess(list: List<String>?) {
        FudaoRTLog.d(FDClientLogApi.classTag(),
                "rtm get channel members success $list", trackId = sessionId)
    }

    override fun rtmJoinChannelSuccess() {
        FudaoRTLog.d(FDClientLogApi.classTag(), "rtm join channel success", trackId = sessionId,
                className = "agora_rtm_join")
    }

    override fun classHeartbeatFail(error: String) {
        FudaoRTLog.d(FDClientLogApi.classTag(), "class heartbeat fail $error", trackId = sessionId,
                className = "agora_rt_heartbeat")
    }

    override fun classHeartbeatStart() {
        FudaoRTLog.d(FDClientLogApi.classTag(), "class heartbeat start", trackId = sessionId, className = "agora_rt_heartbeat")
    }

    override fun receiveUpMicResult(success: Boolean) {
        FudaoRTLog.d(FDClientLogApi.interactionTag(),
                "receive up mic result: ${if (success) "success" else "failed"}", trackId = sessionId)
    }

    override fun syncBoardCompleted() {
        FudaoRTLog.d(FDClientLogApi.classTag(), "sync board completed", trackId = sessionId,
                className = "agora_rt_syncboard")
    }

    override fun classSessionClose(code: Int) {
        // The close line is logged before the reset, so it still carries the closing session's id.
        // From then on, every trackId-bearing call writes "@" until the next classSessionOpen.
        FudaoRTLog.d(FDClientLogApi.classTag(), "class session close，reason=$code", trackId = sessionId)
        sessionId = "@"
    }

    override fun getRtmTokenFailed(code: Int, type: String) {
        FudaoRTLog.d(FDClientLogApi.classTag(), "get rtm token failed，code = $code，type = $type ", trackId = sessionId)
    }

    override fun rtcJoinChannel(channel: String, uid: Int) {
        FudaoRTLog.d(FDClientLogApi.classTag(), "rtc join channel:$channel uid:$uid", trackId = sessionId,
                className = "agora_rtc_join")
    }

    /**
     * Every RTC error code goes under className "agora_rtc_on_error". This is separate from
     * rtcInnerError, which carries no className.
     */
    override fun rtcError(code: Int) {
        FudaoRTLog.d(FDClientLogApi.classTag(), "rtc error, reason:$code", trackId = sessionId, className = "agora_rtc_on_error")
    }

    override fun rtmLeaveChannelSuccess() {
        FudaoRTLog.d(FDClientLogApi.classTag(),
                "rtm leave channel success", trackId = sessionId)
    }

    override fun rtcRemoteVideo(uid: Int, enabled: Boolean) {
        FudaoRTLog.d(FDClientLogApi.classTag(),
                "rtc video remote uid:$uid, enabled:$enabled", trackId = sessionId)
    }

    /**
     * This reads sessionId at call time. If it runs after classSessionClose, its line carries "@";
     * the same applies to classSessionCloseFail.
     */
    override fun classSessionCloseSuccess() {
        FudaoRTLog.d(FDClientLogApi.classTag(), "class session close success", trackId = sessionId)
    }

    override fun reportUpMicSuccess() {
        FudaoRTLog.d(FDClientLogApi.interactionTag(),
                "report up mic success result success", trackId = sessionId)
    }

    override fun receiveInviteUpMic() {
        FudaoRTLog.d(FDClientLogApi.interactionTag(), "receive invite up mic", trackId = sessionId)
    }

    override fun rtmRenewTokenSuccess(type: String) {
        FudaoRTLog.d(FDClientLogApi.classTag(), "rtm renew token success, type = $type ", trackId = sessionId)
    }

    override fun rtmBadNetwork() {
        FudaoRTLog.d(FDClientLogApi.classTag(), "rtm bad network", trackId = sessionId)
    }

    /**
     * The message is fixed. className "agora_rtc_token_expire" groups it apart from the refresh
     * lines.
     */
    override fun rtcTokenWillExpire(tokenType: String?) {
        FudaoRTLog.d(FDClientLogApi.classTag(), "rtc token will expire", trackId = sessionId,
                className = "agora_rtc_token_expire")
    }

    override fun drawBoardUploadFailure(code: Int) {
        FudaoRTLog.d(FDClientLogApi.classTag(), "draw board data upload failure, reason:$code", trackId = sessionId)
    }

    override fun rtmMemberLeft(userId: String?) {
        FudaoRTLog.d(FDClientLogApi.classTag(), "rtm channel member left, userId:$userId", trackId = sessionId)
    }

    /**
     * This only logs. The session id stays set, since only classSessionClose resets it.
     */
    override fun classFinished() {
        FudaoRTLog.d(FDClientLogApi.classTag(), "class finished", trackId = sessionId)
    }

    /**
     * Every executed API call goes under className "agora_rtc_exec_error", whatever its code. A
     * null api or result prints as "null".
     */
    override fun rtcApiCallExecuted(code: Int, api: String?, result: String?) {
        FudaoRTLog.d(FDClientLogApi.classTag(), "rtc onApiCallExecuted $code api:$api result:$result", trackId = sessionId,
                className = "agora_rtc_exec_error")
    }


}
