/*
 * Fills a single-button notice dialog whose content text embeds the error code and reason it was
 * built with. The button's action does nothing.
 */
package com.allalix.fudaoagora.corev4.fudao

import com.allalix.yxdnaui.DialogView1b

internal class QueryUserErrorDialogBuilder(
    private val errorCode: Int,
    private val reason: String
) : (DialogView1b) -> Unit {
    override fun invoke(dialogView: DialogView1b) {
        dialogView.setDialogTitle("公告")
        dialogView.setContent("获取RTM成员列表失败，" +
                "code = $errorCode,reason == $reason")
        dialogView.setPositiveButton("我知道了", true) {}
    }
}
