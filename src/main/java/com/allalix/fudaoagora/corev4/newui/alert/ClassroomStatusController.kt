/*
 * Receives classroom events from the screen and forwards each one to a single `IState`; resets and
 * heartbeats also go to a single `IAlert`. Both are chosen once at construction: a `roomType` of 3
 * selects the banner and `DailAlertImpl`, and any other value selects the implementations built
 * from `classInfo`'s times. The public method names do not match the callbacks they call; for
 * example, `onJoinRoom` calls `onReJoinRoom`, `onLeaveRoom` calls `onFinish` and `onRoomFinish`
 * calls `onInit`.
 */
package com.allalix.fudaoagora.corev4.newui.alert

import com.allalix.fudao.api.fudao.ClassBasicInfo
import com.allalix.fudao.v4.ClassRoomError
import com.allalix.fudao.v4.api.entity.RoomHeartBeatResp
import com.allalix.fudaoagora.corev4.newui.fudao.NewUIFudaoActivity

class ClassroomStatusController(
    private val roomType: Int,
    private val classInfo: ClassBasicInfo?,
    private val activity: NewUIFudaoActivity,
    private val lessonKey: String
) {

    /**
     * A null `classInfo` passes 0 for both start and end time, here and in the alert below.
     */
    private val state: IState =
        if (roomType == 3) ClassroomStateBanner(activity) else ClassroomStateImpl(
            activity,
            classInfo?.startTime ?: 0,
            classInfo?.endTime ?: 0,
            classInfo
        )

    private val alert: IAlert = if (roomType == 3) DailAlertImpl(activity)
    else ClassroomAlertImpl(activity, classInfo?.startTime ?: 0, classInfo?.endTime ?: 0, classInfo?.lessonToken ?: "", lessonKey)

    fun showExitDialog(onExit: ((Boolean) -> Unit)?, onClose: (() -> Unit)?) {
        alert.showExitDialog(onExit, onClose)
    }

    /**
     * The state's banner is cleared before the alert is reset.
     */
    fun reset() {
        state.onJoinRoom()
        alert.reset()
    }

    fun onHeartBeat(heartBeat: RoomHeartBeatResp) {
        // The state is updated before the alert. For room type 3 the alert ignores heartbeats.
        state.onHeartBeat(heartBeat)
        alert.onHeartBeat(heartBeat)
    }

    fun onPeerNetworkPoor(error: ClassRoomError) {
        state.onJoinError(error)
    }

    fun onJoinRoom() {
        state.onReJoinRoom()
    }

    fun onLeaveRoom() {
        state.onFinish()
    }

    fun onNetworkNormal() {
        // In `ClassroomStateBanner`, this clears the peer-network flag and hides the banner.
        state.onInClass()
    }

    fun hideTip() {
        // In `ClassroomStateBanner`, this clears and hides the banner without changing its state.
        state.onLeaveRoom()
    }

    fun onNetworkPoor(error: ClassRoomError) {
        state.onRtcError(error)
    }

    fun onNetworkBad(error: ClassRoomError) {
        state.onRtmError(error)
    }

    fun onRoomFinish() {
        state.onInit()
    }

}
