package com.allalix.fudaoagora.corev4.newui.alert

import com.allalix.fudao.v4.api.entity.RoomHeartBeatResp
import com.allalix.fudaoagora.corev4.newui.fudao.NewUIFudaoActivity
import com.allalix.yxdnaui.showDialogView1a

/**
 * The exit alert of a lesson. Before the lesson's end the teacher is asked whether to finish it
 * early and the student whether to leave; after the end, whether to finish it now. Confirming hands
 * onExit whether the lesson's time is over, then runs onClose.
 */
class ClassroomAlertImpl(
    private val activity: NewUIFudaoActivity,
    startTime: Long,
    private val endTime: Long,
    lessonToken: String,
    lessonKey: String
) : IAlert {

    /**
     * Seconds left of the lesson, as the last heartbeat told; -1 before the first.
     */
    private var remainTime = -1L

    override fun onHeartBeat(heartBeat: RoomHeartBeatResp) {
        remainTime = heartBeat.remainTime
    }

    override fun showExitDialog(onExit: ((Boolean) -> Unit)?, onClose: (() -> Unit)?) {
        val over = if (remainTime >= 0) remainTime == 0L else endTime in 1..System.currentTimeMillis()
        activity.showDialogView1a {
            setDialogTitle("提示")
            setContent(when {
                over -> "本节课已到下课时间，确定要结束课程吗？"
                activity.isTeacher() -> "课程还未结束，确定要提前结束课程吗？"
                else -> "课程还未结束，确定要退出课堂吗？"
            })
            setPositiveButton("确定") {
                onExit?.invoke(over)
                onClose?.invoke()
            }
            setNegativeButton("取消")
        }.show()
    }

    override fun reset() {
        remainTime = -1L
    }
}
