/*
 * Builds one state view and one alert for a classroom and forwards heartbeats, errors and
 * lifecycle calls to them. Mode 3 selects the hint view and the dial alert; any other mode builds
 * implementations from the class start and end times. When classInfo is null, those times fall
 * back to 0 and the lesson token falls back to an empty value.
 */
package com.allalix.fudaoagora.corev4.fudao

import com.allalix.fudao.api.fudao.ClassBasicInfo
import com.allalix.fudao.v4.ClassRoomError
import com.allalix.fudao.v4.api.entity.RoomHeartBeatResp

class ClassroomController(private val mode: Int,
                          private val classInfo: ClassBasicInfo?,
                          private val activity: FudaoActivity,
                          private val lessonKey: String) {

    // mode 3 使用拨号实现
    private val state: IState = if (mode == 3) ClassroomHintView(activity) else ClassroomStateImpl(activity,
            classInfo?.startTime ?: 0, classInfo?.endTime ?: 0, classInfo)

    private val alert: IAlert = if (mode == 3) DailAlertImpl(activity) else ClassroomAlertImpl(activity,
            classInfo?.startTime ?: 0, classInfo?.endTime ?: 0, classInfo?.lessonToken
            ?: "", lessonKey)

    /**
     * Both callbacks pass straight through unchanged, and either one may be null.
     */
    fun showAlert(confirm: (() -> Unit)?, cancel: (() -> Unit)?) {
        alert.show(confirm, cancel)
    }

    fun destroy() {
        state.onInit()
        alert.dismiss()
    }

    /**
     * Every heartbeat reaches the state first and then the alert, so both react to the same
     * response.
     */
    fun onHeartBeat(heartBeat: RoomHeartBeatResp) {
        state.onHeartBeat(heartBeat)
        alert.onHeartBeat(heartBeat)
    }

    fun onStateError(error: ClassRoomError) {
        state.onError(error)
    }

    fun onStart() {
        state.onReJoin()
    }

    fun onPause() {
        state.onFinish()
    }

    fun onStop() {
        state.onInClass()
    }


    fun showError(error: ClassRoomError) {
        state.onWarning(error)
    }

    fun onExit() {
        state.onLeave()
    }


    fun showFatalError(error: ClassRoomError) {
        state.onKicked(error)
    }

    fun onReset() {
        state.onJoin()
    }
}
