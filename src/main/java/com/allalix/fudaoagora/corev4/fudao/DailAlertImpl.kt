/*
 * Asks a fixed end-tutoring question for a dialled Q&A call, so heartbeats are ignored. show first
 * dismisses any dialog still held, and dismiss drops the reference, so at most one dialog is kept
 * at a time.
 */
package com.allalix.fudaoagora.corev4.fudao

import com.allalix.fudao.v4.api.entity.RoomHeartBeatResp
import com.allalix.yxdnaui.AfdDialog
import com.allalix.yxdnaui.showDialogView1a

/**
 * The exit alert of a Q&A call: ending the tutoring.
 */
class DailAlertImpl(private val activity: FudaoActivity) : IAlert {

    private var dialog: AfdDialog? = null

    override fun onHeartBeat(heartBeat: RoomHeartBeatResp) {
    }

    override fun show(confirm: (() -> Unit)?, cancel: (() -> Unit)?) {
        dismiss()
        dialog = showDialogView1a(activity) {
            setDialogTitle("结束辅导")
            setContent("确认要结束本次辅导吗？")
            setPositiveButton("确认结束") { confirm?.invoke() }
            setNegativeButton("取消") { cancel?.invoke() }
        }.show()
    }

    override fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }
}
