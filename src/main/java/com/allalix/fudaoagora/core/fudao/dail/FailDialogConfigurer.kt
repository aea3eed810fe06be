/*
 * Sets up an A02 dialog showing the given failure message with an OK button, and finishes the
 * given DialRequestActivity whenever it is dismissed.
 */
package com.allalix.fudaoagora.core.fudao.dail

import com.allalix.ui2.DialogViewA02

/*
 * 自定义拨号错误提醒框
 */
internal class FailDialogConfigurer(private val activity: DialRequestActivity, private val message: String) : ((DialogViewA02) -> Unit) {
    override fun invoke(view: DialogViewA02) {
        view.setDialogTitle("")
        view.setContent(message)
        view.setOkButton("")
        view.setOnDismissListener {
            activity.finish()
        }
    }

}
