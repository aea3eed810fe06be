package com.allalix.fudaoagora.corev3.fudao

import com.allalix.fudao.v4.ClassRoomError
import com.allalix.fudao.v4.api.entity.RoomHeartBeatResp

/**
 * What the classroom shows of the class's state: the other side's entering and leaving, the
 * network warnings of both sides, the class's end.
 */
interface IState {
    fun onHeartBeat(heartBeat: RoomHeartBeatResp)

    fun onEnterRoom()

    fun onLeaveRoom()

    fun onSelfNetworkWeak(error: ClassRoomError)

    fun onSelfNetworkWeakAgain(error: ClassRoomError)

    fun onOpponentNetworkWeak(error: ClassRoomError)

    fun onOpponentNetworkRecovered()

    fun hideTip()

    fun onClassFinished()

    fun resetTip()
}
