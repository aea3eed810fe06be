/*
 * Draws one cell per answer in the answer sheet's grid. Each cell shows the question's number and
 * its answered or unanswered look, and reports taps by position. Nothing is kept between binds, so
 * each rebind rebuilds the cell from the item alone.
 */
package com.allalix.fudao.homework.answersheet

import android.widget.TextView
import com.allalix.fudao.homework.HomeworkDrawables
import com.allalix.fudao.homework.HomeworkIds
import com.allalix.fudao.homework.HomeworkLayouts
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkAnswer
import com.allalix.hfs.fudao.extensions.view.onClick
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * The answer sheet's grid: each question's number, marked when it has an answer; a tap opens that
 * question ([onItemClick] with its position).
 */
class AnswersAdapter(private val onItemClick: (Int) -> Unit) :
        BaseQuickAdapter<HomeworkAnswer, BaseViewHolder>(HomeworkLayouts.itemHomeworkResult) {
    override fun convert(helper: BaseViewHolder, item: HomeworkAnswer) {
        val tv = helper.getView<TextView>(HomeworkIds.questionNumber)
        // Numbers count from 1 by position in the list, so the third answer shows "3" whatever its
        // question id is.
        tv.text = "${helper.layoutPosition + 1}"
        // An empty tempAnswer counts as unanswered, and it drives both the selected state and the
        // background, so the two always agree.
        tv.isSelected = item.tempAnswer.isNotEmpty()
        tv.setBackgroundResource(if (item.tempAnswer.isEmpty()) HomeworkDrawables.uncheckedResultBackground
        else HomeworkDrawables.answeredBackground)
        // The position is read when the tap happens, not when the cell is bound, so a cell that
        // moved since binding still reports where it is now.
        tv.onClick { onItemClick(helper.layoutPosition) }
    }
}
