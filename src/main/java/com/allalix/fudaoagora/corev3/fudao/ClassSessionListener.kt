package com.allalix.fudaoagora.corev3.fudao

import com.allalix.fudao.v4.ClassRoomError
import com.allalix.fudao.v4.ClassRoomErrorCode
import com.allalix.fudao.v4.ClassroomWarning
import com.allalix.fudao.v4.api.entity.RoomHeartBeatResp
import com.allalix.fudao.v4.classroom.ClassSession
import com.allalix.fudao.v4.classroom.ClientState
import com.allalix.fudao.v4.classroom.GifInfo
import com.allalix.fudao.v4.classroom.Question

/**
 * What the class session tells version 3's classroom: the other side's entering and leaving, the
 * networks' warnings, the heartbeat and the class's end go to the state hint ([IState]).
 */
class ClassSessionListener(val activity: FudaoActivity) : ClassSession.Listener {

    private val state: IState get() = activity.stateHint

    /**
     * An expired token is refreshed; any other error shows as the own network failing again.
     */
    override fun onError(error: ClassRoomError) {
        if (error.classRoomErrorCode == ClassRoomErrorCode.RTC_TOKEN_EXPIRED) {
            ClassErrorTokenRefresh(this).invoke()
        } else {
            state.onSelfNetworkWeakAgain(error)
        }
    }

    override fun onWarning(warning: ClassroomWarning) {
    }

    override fun onHeartBeat(heartBeat: RoomHeartBeatResp) = state.onHeartBeat(heartBeat)

    /**
     * The room is closed: the class is over.
     */
    override fun onSessionExpired() = state.onClassFinished()

    override fun onRtmConnected() = state.hideTip()

    override fun onRtmDisconnected(error: ClassRoomError) = state.onSelfNetworkWeak(error)

    override fun onRtmReconnectFailed(error: ClassRoomError) = state.onSelfNetworkWeakAgain(error)

    override fun onRtcJoined(rejoin: Boolean) {
    }

    override fun onRtcConnected() = state.hideTip()

    override fun onRtcDisconnected(error: ClassRoomError) = state.onSelfNetworkWeak(error)

    override fun onRtcConnectionLost(error: ClassRoomError) = state.onSelfNetworkWeak(error)

    override fun onRtcRejoined() = state.hideTip()

    override fun onRtcReconnectFailed(error: ClassRoomError) = state.onSelfNetworkWeakAgain(error)

    override fun onRtcTokenWillExpire() = TokenWillExpireRefresh(this).invoke()

    override fun onRtcClosed() {
    }

    override fun onClientRoleChanged(oldRole: Int, newRole: Int) {
    }

    override fun onJoinRoomNotify() = state.onEnterRoom()

    override fun onRemoteUserJoined() = state.onEnterRoom()

    override fun onUserJoined(uid: Int, broadcaster: Boolean) {
    }

    override fun onUserLeft(userName: String) = state.onLeaveRoom()

    override fun onUserQuit(uid: Int) {
    }

    override fun onAllBroadcastersJoined() = state.onOpponentNetworkRecovered()

    override fun onBroadcasterJoinStateChanged(state: ClassSession.BroadcasterJoinState) {
    }

    override fun onBroadcasterLeft(state: ClassSession.BroadcasterLeftState) = this.state.onLeaveRoom()

    override fun onBroadcasterBadNet(state: ClassSession.BroadcasterBadNetState) {
    }

    override fun onPeerBadNet(error: ClassRoomError) = state.onOpponentNetworkWeak(error)

    override fun onQueryUserFailed(code: Int, message: String) {
    }

    override fun onRemoteAudioMuted(muted: Boolean, uid: Int) {
    }

    override fun onRemoteVideoEnabled(enabled: Boolean, uid: Int) {
    }

    override fun onRemoteVideoMuted(muted: Boolean, uid: Int) {
    }

    override fun onRemoteNetworkQuality(quality: ClassSession.AudioQuality, uid: String, role: String) {
    }

    override fun onLocalNetworkQuality(quality: ClassSession.AudioQuality) {
    }

    override fun onRemoteAudioQuality(quality: Int) {
    }

    override fun onClientStateChanged(state: ClientState) {
    }

    override fun onGifReceived(gifInfo: GifInfo) {
    }

    override fun onQuestionReceived(question: Question) {
    }

    override fun onMicInvite(userName: String, from: String, sessionId: String) {
    }

    override fun onMicInviteCanceled(userName: String, from: String) {
    }

    override fun onMicInviteReplied(userName: String, accepted: Boolean) {
    }

    override fun onMicUp(success: Boolean, userName: String) {
    }

    override fun onMicDown(userName: String, from: String) {
    }

    override fun onMicDownResult(success: Boolean, userName: String) {
    }

    override fun onTimeout() {
    }

    override fun onSizeChanged(current: Int, total: Int) {
    }

    override fun onReconnecting() {
    }

    override fun onConnected() {
    }
}
