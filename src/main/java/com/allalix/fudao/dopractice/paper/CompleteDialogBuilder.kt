/*
 * Fills the dialog asking to confirm submission when all questions are answered, passing this
 * builder to CompleteDialogCallback and DismissCallback so they can reach the fragment.
 */
package com.allalix.fudao.dopractice.paper

import com.allalix.yxdnaui.DialogView1a

internal class CompleteDialogBuilder(val fragment: PaperPracticeFragment) : Function1<DialogView1a, Unit> {
    override fun invoke(dialog: DialogView1a) {
        dialog.setDialogTitle("提交提醒")
        dialog.setContent("所有题目均已作答，是否确认提交练习？")
        dialog.f("确认提交", false, CompleteDialogCallback(this))
        dialog.d("我再看看", false, DismissCallback(this))
    }
}
