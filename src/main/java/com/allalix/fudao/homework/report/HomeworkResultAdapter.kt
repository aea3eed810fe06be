/*
 * Renders question results as numbered cells whose background and text color follow each result's
 * checkResult code. A click passes the item and its position to the callback given to the
 * constructor.
 */
package com.allalix.fudao.homework.report

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.fudao.homework.HomeworkColors
import com.allalix.fudao.homework.HomeworkDrawables
import com.allalix.fudao.homework.HomeworkIds
import com.allalix.fudao.homework.HomeworkLayouts
import com.allalix.hfs.fudao.extensions.view.onClick
import org.jetbrains.anko.textColor
import com.allalix.fudaoutil.extensions.view2.colorRes
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkQuestionResult

class HomeworkResultAdapter(val onItemClick: (HomeworkQuestionResult, Int) -> Unit) : BaseQuickAdapter<HomeworkQuestionResult, BaseViewHolder>(HomeworkLayouts.itemHomeworkResult) {
    override fun convert(helper: BaseViewHolder, item: HomeworkQuestionResult) {
        val tv = helper.getView<TextView>(HomeworkIds.questionNumber)
        // Codes 1, 2 and 3 share the checked text color and pick the right, wrong and half-right
        // backgrounds. Code 4 uses the unchecked pair, and any other code leaves the cell's style
        // as it was.
        when (item.checkResult) {
            4 -> {
                tv.setBackgroundResource(HomeworkDrawables.uncheckedResultBackground)
                tv.textColor = tv.colorRes(HomeworkColors.uncheckedResultText)
            }
            1 -> {
                tv.textColor = tv.colorRes(HomeworkColors.checkedResultText)
                tv.setBackgroundResource(HomeworkDrawables.rightResultBackground)
            }

            2 -> {
                tv.textColor = tv.colorRes(HomeworkColors.checkedResultText)
                tv.setBackgroundResource(HomeworkDrawables.wrongResultBackground)
            }
            3 -> {
                tv.textColor = tv.colorRes(HomeworkColors.checkedResultText)
                tv.setBackgroundResource(HomeworkDrawables.halfRightResultBackground)
            }

        }
        // Numbers start at one, so the item at layoutPosition 0 shows 1.
        tv.text = "${helper.layoutPosition + 1}"
        // The position is read when the cell is clicked, not when it is bound.
        tv.onClick {
            onItemClick(item, helper.layoutPosition)
        }
    }

}
