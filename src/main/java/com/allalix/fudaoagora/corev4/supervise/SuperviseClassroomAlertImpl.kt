/*
 * Turns room heartbeats into one start notice and one end notice for a supervised lesson, and
 * shows the dialog that confirms leaving. setCallbacks should be called before heartbeats arrive:
 * a heartbeat that sets started or ended before any callback is set still sets the flag, so that
 * notice is lost.
 */
package com.allalix.fudaoagora.corev4.supervise

import com.allalix.fudao.v4.api.entity.RoomHeartBeatResp
import com.allalix.fudaoagora.corev4.fudao.IAlert
import com.allalix.yxdnaui.AfdDialog
import com.allalix.yxdnaui.showDialogView1a

/**
 * The alert of a supervised lesson: the heartbeats tell when the lesson has begun and when its end
 * time has come, each told once to the callbacks; leaving asks for a confirmation.
 */
class SuperviseClassroomAlertImpl(private val activity: SuperviseActivity,
                                  private val startTime: Long,
                                  private val endTime: Long,
                                  lessonToken: String) : IAlert {

    private var dialog: AfdDialog? = null
    private var onStart: (() -> Unit)? = null
    private var onEnd: (() -> Unit)? = null
    private var started = false
    private var ended = false

    override fun setCallbacks(onStart: () -> Unit, onEnd: () -> Unit) {
        this.onStart = onStart
        this.onEnd = onEnd
    }

    override fun onHeartBeat(heartBeat: RoomHeartBeatResp) {
        val now = System.currentTimeMillis()
        // A start time of 0 falls outside 1..now, so it never counts, and a positive heartbeat
        // duration then starts the lesson on its own. Example: startTime 1000 and now 1500 start
        // it.
        if (!started && (heartBeat.duration > 0 || startTime in 1..now)) {
            started = true
            onStart?.invoke()
        }
        // The end is only told after the start, and an endTime of 0 never ends the lesson.
        if (started && !ended && endTime in 1..now) {
            ended = true
            onEnd?.invoke()
        }
    }

    override fun show(confirm: (() -> Unit)?, cancel: (() -> Unit)?) {
        // Any open dialog is closed first, so at most one is held in dialog.
        dismiss()
        dialog = showDialogView1a(activity) {
            setDialogTitle("提示")
            setContent("确定要退出监课吗？")
            setPositiveButton("确定") { confirm?.invoke() }
            setNegativeButton("取消") { cancel?.invoke() }
        }.show()
    }

    override fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }
}
