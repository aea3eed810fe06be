/*
 * Fills the submit dialog for a partly answered paper, passing this builder to
 * ConfirmSubmitCallback and ReviewUnansweredCallback so they can reach both the fragment and
 * notDoList.
 */
package com.allalix.fudao.dopractice.paper

import com.allalix.hfs.fudao.datasource.channel.db.entities.LocalExerciseInfo
import com.allalix.yxdnaui.DialogView1a

internal class NoCompleteDialogBuilder(val fragment: PaperPracticeFragment, val notDoList: List<LocalExerciseInfo>) : Function1<DialogView1a, Unit> {
    override fun invoke(dialog: DialogView1a) {
        dialog.setDialogTitle("提交提醒")
        // The count comes from notDoList, so three unanswered entries give "还有3道题未作答".
        dialog.setContent("还有${notDoList.size}道题未作答，是否确认提交练习？")
        dialog.f("确认提交", false, ConfirmSubmitCallback(this))
        dialog.d("我再看看", false, ReviewUnansweredCallback(this))
    }
}
