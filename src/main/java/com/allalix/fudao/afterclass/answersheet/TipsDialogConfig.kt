/*
 * Sets up the submit-confirmation dialog as a function applied to a DialogView1a, taking its
 * prompt text from the fragment's buildSubmitTips. Confirming reloads answers for normal sheets
 * and calls submitAnswers(null) for any other sheet type.
 */
package com.allalix.fudao.afterclass.answersheet

import com.allalix.yxdnaui.DialogView1a

internal class TipsDialogConfig(private val fragment: AnswerSheetPaperFragment) : (DialogView1a) -> Unit {
    override fun invoke(dialogView: DialogView1a) {
        dialogView.setDialogTitle("提交提醒")
        val triple = fragment.buildSubmitTips()
        dialogView.setContent(triple.third)
        //设置确认按钮
        dialogView.setPositiveButton("确认提交") {
            if (fragment.sheetType == AnswerSheetPaperFragment.SHEET_NORMAL) {
                fragment.presenter.loadAnswers()
            } else {
                fragment.presenter.submitAnswers(null)
            }
        }
        dialogView.setNegativeButton("我再看看") {
            // When every question is answered, triple.second is -1, so going back only closes the
            // prompt and opens no question.
            if (triple.first > 0) {
                AnswerSheetPaperFragment.itemClickAction(fragment, triple.second)
            }
        }
    }
}
