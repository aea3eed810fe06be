package com.allalix.fudaoagora.corev3.fudao

import com.allalix.fudao.v4.ClassRoomError
import com.allalix.fudao.v4.ClassRoomErrorCode
import com.allalix.fudao.v4.api.entity.RoomHeartBeatResp
import com.allalix.fudao.v4.classroom.ClassSession
import com.allalix.fudaoagora.corev4.fudao.IdleSessionListener

/**
 * What the class session tells version 3's classroom: the other side's entering and leaving, the
 * networks' warnings, the heartbeat and the class's end go to the state hint ([IState]).
 */
class ClassSessionListener(val activity: FudaoActivity) : IdleSessionListener() {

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

    override fun onHeartBeat(heartBeat: RoomHeartBeatResp) = state.onHeartBeat(heartBeat)

    /**
     * The room is closed: the class is over.
     */
    override fun onSessionExpired() = state.onClassFinished()

    override fun onRtmConnected() = state.hideTip()

    override fun onRtmDisconnected(error: ClassRoomError) = state.onSelfNetworkWeak(error)

    override fun onRtmReconnectFailed(error: ClassRoomError) = state.onSelfNetworkWeakAgain(error)

    override fun onRtcConnected() = state.hideTip()

    override fun onRtcDisconnected(error: ClassRoomError) = state.onSelfNetworkWeak(error)

    override fun onRtcConnectionLost(error: ClassRoomError) = state.onSelfNetworkWeak(error)

    override fun onRtcRejoined() = state.hideTip()

    override fun onRtcReconnectFailed(error: ClassRoomError) = state.onSelfNetworkWeakAgain(error)

    override fun onRtcTokenWillExpire() = TokenWillExpireRefresh(this).invoke()

    override fun onJoinRoomNotify() = state.onEnterRoom()

    override fun onRemoteUserJoined() = state.onEnterRoom()

    override fun onUserLeft(userName: String) = state.onLeaveRoom()

    override fun onAllBroadcastersJoined() = state.onOpponentNetworkRecovered()

    override fun onBroadcasterLeft(state: ClassSession.BroadcasterLeftState) = this.state.onLeaveRoom()

    override fun onPeerBadNet(error: ClassRoomError) = state.onOpponentNetworkWeak(error)
}
