/*
 * Fills the exit dialog with the title and content texts; only the "保存并退出" label is given a
 * callback, SaveAndExitCallback, while "继续作答" is passed no handler.
 */
package com.allalix.fudao.dopractice.paper

import com.allalix.yxdnaui.DialogView1a

internal class ExitDialogBuilder(val fragment: PaperPracticeFragment) : Function1<DialogView1a, Unit> {
    override fun invoke(dialog: DialogView1a) {
        dialog.setDialogTitle("提交提醒")
        dialog.setContent("锲而不舍，金石可镂。您的测评题还没有做完，确认退出吗？")
        dialog.f("继续作答")
        dialog.d("保存并退出", false, SaveAndExitCallback(this))
    }
}
