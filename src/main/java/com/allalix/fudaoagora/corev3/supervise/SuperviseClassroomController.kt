/*
 * Routes classroom events from the supervise activity to a lesson-duration label and an alert
 * component. Both are built in property initializers, so constructing the controller attaches the
 * label to the activity layout at once. Heartbeats go to both; the ended, error, started and
 * paused events go only to the label. When basic info is null, the alert gets 0 for both times and
 * an empty token.
 */
package com.allalix.fudaoagora.corev3.supervise

import com.allalix.fudao.api.fudao.ClassBasicInfo
import com.allalix.fudao.v3.ClassRoomError
import com.allalix.fudao.v3.api.entity.RoomHeartBeatResp
import com.allalix.fudaoagora.corev3.fudao.IAlert
import com.allalix.fudaoagora.corev3.fudao.IState

/**
 * 课堂控制类
 */
class SuperviseClassroomController constructor(
    private val basicInfo: ClassBasicInfo?,
    private val activity: SuperviseActivity,
    lessonKey: String
) {
    private val stateView: IState = LessonDurationState(activity)

    private val alert: IAlert = SuperviseClassroomAlertImpl(activity,
        basicInfo?.startTime?: 0L,
        basicInfo?.endTime?: 0L,
        basicInfo?.lessonToken?: "")

    /**
     * Hands both callbacks straight to the alert; the controller keeps no copy of them.
     */
    fun bindAlertCallbacks(overLoadCallback: () -> Unit, payCallback: () -> Unit) {
        alert.bindCallbacks(overLoadCallback, payCallback)
    }

    /**
     * The label is updated before the alert sees the same heartbeat.
     */
    fun onHeartBeat(heartBeat: RoomHeartBeatResp) {
        stateView.onHeartBeat(heartBeat)
        alert.onHeartBeat(heartBeat)
    }

    fun onLessonEnded() {
        stateView.onLessonEnded()
    }


    fun onError(error: ClassRoomError) {
        stateView.onError(error)
    }


    fun onLessonStarted() {
        stateView.onLessonStarted()
    }

    fun onLessonPaused() {
        stateView.onLessonPaused()
    }


}
