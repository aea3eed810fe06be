package com.allalix.fudaoagora.corev4.supervise

import com.allalix.fudao.v4.api.entity.RoomHeartBeatResp
import com.allalix.fudaoagora.corev4.fudao.ClassAdapter
import com.allalix.fudaoagora.corev4.fudao.FudaoActivity
import com.allalix.fudaoagora.corev4.supervise.adapter.SuperviseClassRealAdapter

/**
 * Version 4's classroom opened to supervise a class. The helpers of this package (the video panel,
 * the status and the image tool) work on the session, the views and the adapter that
 * [FudaoActivity] sets up.
 */
class SuperviseActivity : FudaoActivity() {

    /**
     * The lesson's length beside the board and its start and end, from the room's heartbeats.
     */
    private val statusHelper by lazy { SuperviseStatusHelper(classBasicInfo, this, classSession.roomInfo.lessonKey) }

    /** The supervisor (a staff member) is not the class's teacher: leaving never finishes the class. */
    override fun isTeacher() = false

    override fun createClassAdapter(): ClassAdapter = SuperviseClassRealAdapter(
        System.currentTimeMillis(), classSession.roomInfo.lessonKey, classBasicInfo,
        teacherInfo, classType, classSession.roomInfo.sessionId.toString(), this
    )

    override fun onHeartBeat(heartBeat: RoomHeartBeatResp) = statusHelper.onHeartBeat(heartBeat)
}
