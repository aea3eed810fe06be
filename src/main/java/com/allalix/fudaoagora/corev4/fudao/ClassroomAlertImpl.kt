package com.allalix.fudaoagora.corev4.fudao

import com.allalix.fudao.v4.api.entity.RoomHeartBeatResp
import com.allalix.yxdnaui.AfdDialog
import com.allalix.yxdnaui.showDialogView1a

/**
 * The exit alert of a lesson. Before the lesson's end the teacher is asked whether to finish it
 * early and the student whether to leave; after the end, whether to finish it now.
 */
class ClassroomAlertImpl(private val activity: FudaoActivity,
                         private val startTime: Long,
                         private val endTime: Long,
                         private val lessonToken: String,
                         private val lessonKey: String) : IAlert {

    private var dialog: AfdDialog? = null

    /**
     * Seconds left of the lesson, as the last heartbeat told; -1 before the first.
     */
    private var remainTime = -1L

    override fun onHeartBeat(heartBeat: RoomHeartBeatResp) {
        remainTime = heartBeat.remainTime
    }

    private fun message(): String {
        val over = if (remainTime >= 0) remainTime == 0L else endTime in 1..System.currentTimeMillis()
        return when {
            over -> "本节课已到下课时间，确定要结束课程吗？"
            activity.isTeacher() -> "课程还未结束，确定要提前结束课程吗？"
            else -> "课程还未结束，确定要退出课堂吗？"
        }
    }

    override fun show(confirm: (() -> Unit)?, cancel: (() -> Unit)?) {
        dismiss()
        dialog = showDialogView1a(activity) {
            setDialogTitle("提示")
            setContent(message())
            setPositiveButton("确定") { confirm?.invoke() }
            setNegativeButton("取消") { cancel?.invoke() }
        }.show()
    }

    override fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }
}
