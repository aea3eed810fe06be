/*
 * Picks one IState and one IAlert by mode and forwards the host's lifecycle and classroom events
 * to them. Mode 3 selects the hint and dial pair; any other mode builds the time-based
 * implementations from classInfo, using 0 for the times and an empty token when classInfo is null.
 * onStart and onHeartBeat reach both objects, showAlert reaches only the alert, and every other
 * event reaches only the state.
 */
package com.allalix.fudaoagora.corev3.fudao

import com.allalix.fudao.api.fudao.ClassBasicInfo
import com.allalix.fudao.v3.ClassRoomError
import com.allalix.fudao.v3.api.entity.RoomHeartBeatResp

/**
 * 1、上下课状态
 * 2、添加上下课通知
 * 3、课堂状态回调接收
 */
class ClassroomSession constructor(
        private val mode: Int,
        private val classInfo: ClassBasicInfo?,
        private val activity: FudaoActivity,
        private val lessonKey: String) {

    // 模式为3时使用ClassroomStateHint和DailAlertImpl
    private val state: IState = if (mode != 3) {
        // When classInfo is missing, the start and end times passed here are 0; how those zeros
        // are handled is decided inside ClassroomStateImpl.
        ClassroomStateImpl(
                activity = activity,
                startTime = classInfo?.startTime ?: 0,
                endTime = classInfo?.endTime ?: 0,
                classInfo = classInfo)
    } else {
        ClassroomStateHint(activity)
    }
    private val alert: IAlert

    init {
        alert = if (mode != 3) {
            ClassroomAlertImpl(
                    activity = activity,
                    classBeginTime = classInfo?.startTime ?: 0L,
                    classEndTimer = classInfo?.endTime ?: 0L,
                    classToken = classInfo?.lessonToken ?: "",
                    lessonKey = lessonKey)
        } else {
            DailAlertImpl(activity)
        }
    }

    fun showAlert(onConfirm: () -> Unit, onCancel: () -> Unit) {
        alert.showAlert(onConfirm, onCancel)
    }

    fun onStart() {
        // The state is started before the alert, and heartbeats follow the same order.
        state.onStart()
        alert.onStart()
    }

    fun onHeartBeat(heartBeat: RoomHeartBeatResp) {
        state.onHeartBeat(heartBeat)
        alert.onHeartBeat(heartBeat)
    }

    fun onClassError(error: ClassRoomError) {
        state.onClassError(error)
    }

    fun onResume() {
        state.onResume()
    }

    fun onPause() {
        state.onPause()
    }

    fun onStop() {
        state.onStop()
    }

    fun onRoomError(error: ClassRoomError) {
        state.onRoomError(error)
    }

    fun onDestroy() {
        state.onDestroy()
    }

    fun onAlertError(error: ClassRoomError) {
        state.onAlertError(error)
    }

    fun onFinish() {
        state.onFinish()
    }

}
