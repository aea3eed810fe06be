/*
 * Exit alert used by the controller when `roomType` is 3. It ignores heartbeats and resets, and
 * only shows a confirm-or-cancel dialog for ending the session.
 */
package com.allalix.fudaoagora.corev4.newui.alert

import com.allalix.fudao.v4.api.entity.RoomHeartBeatResp
import com.allalix.fudaoagora.corev4.newui.fudao.NewUIFudaoActivity
import com.allalix.yxdnaui.showDialogView1a

class DailAlertImpl(private val activity: NewUIFudaoActivity) : IAlert {
    override fun onHeartBeat(heartBeat: RoomHeartBeatResp) {
        // NoOp
    }

    override fun showExitDialog(onExit: ((Boolean) -> Unit)?, closeAction: (() -> Unit)?) {
        activity.showDialogView1a {
            setDialogTitle("结束辅导")
            // Only the confirm button runs `closeAction`. The `onExit` callback is not used by
            // this implementation.
            setPositiveButton("确认结束") {
                closeAction?.invoke()
            }
            setNegativeButton("取消")
            setContent("确认要结束本次辅导吗？")
        }.show()
    }

    override fun reset() {
        // NoOp

    }
}
