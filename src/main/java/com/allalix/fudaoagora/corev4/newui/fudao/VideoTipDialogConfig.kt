/*
 * Configures a DialogView1b as a notice: fixed title, the given message as text, and one confirm
 * button handled by VideoTipConfirmAction.
 */
package com.allalix.fudaoagora.corev4.newui.fudao

import com.allalix.yxdnaui.DialogView1b

class VideoTipDialogConfig (val activity: NewUIFudaoActivity, private val msg: CharSequence): Function1<DialogView1b, Unit> {
    override fun invoke(dialogView1b: DialogView1b) {
        dialogView1b.setDialogTitle("公告")
        dialogView1b.setContent(msg.toString())
        dialogView1b.setConfirmButton(
            "我知道了",
            true,
            VideoTipConfirmAction(this),
        )
    }
}
