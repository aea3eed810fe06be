/*
 * Binds each PaperQuestionTypeBean to one item_paper_introduce row. convert writes the bean's
 * three texts into the three columns and sets the row background from the bean's TYPE, using
 * getItemBackground. HEAD and BOTTOM rows get their own shapes, and every other TYPE value, BODY
 * included, gets the body shape.
 */
package com.allalix.fudao.afterclass.paperIntroduce.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.fudao.afterclass.paperIntroduce.adapter.PaperQuestionTypeBean.Companion.BOTTOM
import com.allalix.fudao.afterclass.paperIntroduce.adapter.PaperQuestionTypeBean.Companion.HEAD
import com.allalix.fudao.homework.DrawableResources
import com.allalix.fudao.homework.HomeworkId
import com.allalix.fudao.homework.HomeworkLayout

class PaperIntroduceQuestionTypeAdapter(private val context: Context) : BaseQuickAdapter<PaperQuestionTypeBean, BaseViewHolder>(HomeworkLayout.item_paper_introduce) {

    override fun convert(helper: BaseViewHolder, item: PaperQuestionTypeBean) {
        helper.getView<LinearLayout>(HomeworkId.itemParent).background = getItemBackground(item.TYPE)
        helper.getView<TextView>(HomeworkId.tvFirst).text = item.first
        helper.getView<TextView>(HomeworkId.tvSecond).text = item.second
        helper.getView<TextView>(HomeworkId.tvThird).text = item.third
    }

    /**
     * The return type is Drawable? because ContextCompat.getDrawable is declared nullable. For
     * example, TYPE 3 (BOTTOM) yields the bottom shape.
     */
    private fun getItemBackground(type: Int): Drawable? {
        return when (type) {
            HEAD -> {
                ContextCompat.getDrawable(context, DrawableResources.shape_head_item_paper_introduce)
            }
            BOTTOM -> {
                ContextCompat.getDrawable(context, DrawableResources.shape_bottom_item_paper_introduce)
            }
            else -> {
                // Any unknown TYPE, such as 0 or 4, also lands here and is drawn as a body row.
                ContextCompat.getDrawable(context, DrawableResources.shape_body_item_paper_introduce)
            }
        }
    }
}
