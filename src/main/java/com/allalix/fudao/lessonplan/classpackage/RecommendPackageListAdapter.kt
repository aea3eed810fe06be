package com.allalix.fudao.lessonplan.classpackage

import android.graphics.Paint
import android.graphics.Typeface
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.fudao.lesson.LessonDimens
import com.allalix.fudao.lesson.LessonIds
import com.allalix.fudao.lesson.LessonLayouts
import com.allalix.fudao.lessonplan.GradeFormat
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PeriodPackage
import com.allalix.hfs.fudao.extensions.MoneyFormat
import com.allalix.fudaoview.weight.span.build

class RecommendPackageListAdapter : BaseQuickAdapter<PeriodPackage, BaseViewHolder>(LessonLayouts.item_old_standard_package) {

    private val bigSize by lazy {
        mContext.resources.getDimension(LessonDimens.T11)
    }

    private val smallSize by lazy {
        mContext.resources.getDimension(LessonDimens.T05)
    }

    override fun convert(helper: BaseViewHolder, item: PeriodPackage) {
        (helper.getView<TextView>(LessonIds.oldPriceTv)).apply {
            paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            text = MoneyFormat.format(item.allFee)
        }
        helper.setText(LessonIds.saleTv, "")
        helper.setText(LessonIds.packageNameTv, "${item.classCount}")

        item.fdGrade?.apply {
            helper.setText(LessonIds.classTv, "${GradeFormat.format(this)}")
        }

        if (item.isDefault()) {
            helper.setText(LessonIds.gradeTv, "${item.packageLevel.levelText()}${item.classCount}")
        } else {
            item.classes?.let {
                if (it.isEmpty()) {
                    helper.setGone(LessonIds.gradeTv, false)
                } else {
                    StringBuilder().apply {
                        fun appendItem(index: Int): StringBuilder {
                            return append(it[index].packageLevel.levelText()).append(it[index].classCount).append("")
                        }
                        appendItem(0)
                        for (i in 1 until it.size) {
                            append("")
                            appendItem(i)
                        }
                    }.run {
                        helper.setText(LessonIds.gradeTv, this.toString())
                    }
                }
            }
        }

        helper.setText(LessonIds.descriptionTv, "1对1辅导 | 无限次回放")
        (helper.getView<TextView>(LessonIds.priceTv)).apply {
            text = createPriceText(item.finalFee)
        }

    }

    private fun createPriceText(finalFee: Int): CharSequence {
        MoneyFormat.format(finalFee).split(*emptyArray<String>()).run {
            val priceTextWithUnit = build {
                size(smallSize) {
                    text("")
                }
                style(Typeface.BOLD) {
                    size(bigSize) {
                        text("${this@run[0]}.")
                    }
                }
                size(smallSize) {
                    text("${this@run[1]}")
                }
            }
            return priceTextWithUnit
        }
    }

}
