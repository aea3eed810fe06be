/*
 * Passes classroom events on to a duration state and an alert, both built from the activity at
 * construction. Heartbeats go to both; errors and lesson start, end and pause go only to the
 * state, mapped onto its rejoin, finish and in-class callbacks. Missing basic info gives the alert
 * start and end times of 0 and an empty lesson token.
 */
package com.allalix.fudaoagora.corev4.supervise

import com.allalix.fudao.api.fudao.ClassBasicInfo
import com.allalix.fudao.v4.ClassRoomError
import com.allalix.fudao.v4.api.entity.RoomHeartBeatResp
import com.allalix.fudaoagora.corev4.fudao.IAlert
import com.allalix.fudaoagora.corev4.fudao.IState

class SuperviseStatusHelper(private val basicInfo: ClassBasicInfo?,
                            private val activity: SuperviseActivity,
                            lessonKey: String) {
    private val state: IState = SuperviseDurationState(activity)
    private val alert: IAlert = SuperviseClassroomAlertImpl(activity, basicInfo?.startTime?:0, basicInfo?.endTime?:0, basicInfo?.lessonToken?:"")
    fun setAlertCallbacks(onStart: () -> Unit, onEnd: () -> Unit) {
        alert.setCallbacks(onStart, onEnd)
    }

    fun onHeartBeat(heartBeat: RoomHeartBeatResp) {
        state.onHeartBeat(heartBeat)
        alert.onHeartBeat(heartBeat)
    }

    fun onError(error: ClassRoomError) {
        state.onError(error)
    }

    fun onLessonStart() {
        state.onReJoin()
    }

    fun onLessonEnd() {
        state.onFinish()
    }

    fun onLessonPause() {
        state.onInClass()
    }
}
