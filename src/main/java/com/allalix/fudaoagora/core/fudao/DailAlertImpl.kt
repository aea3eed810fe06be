/*
 * Asks the user to confirm ending the tutoring session in a dialog; closeAction runs only from the
 * OK button, the cancel button carries no action, and backAction is never called here.
 */
package com.allalix.fudaoagora.core.fudao

import com.allalix.fudao.v4.api.entity.RoomHeartBeatResp
import com.allalix.ui2.DialogFactory

class DailAlertImpl(private val activity: FudaoActivity) : IAlert {
    override fun exitFudao(backAction: (() -> Unit)?, closeAction: (() -> Unit)?) {
        DialogFactory.create(activity) {
            setDialogTitle("结束辅导")
            setOkButton("确认结束") {
                closeAction?.invoke()
            }
            setCancelButton("取消")
            setContent("确认要结束本次辅导吗？")
        }.show()
    }

    override fun onHeartBeat(heartBeat: RoomHeartBeatResp) {
    }

    override fun onAlertDismissed() {
    }
}
