/*
 * Binds each PeriodPackage to one row of a package list: a struck-through allFee, the class count,
 * an optional grade label, a level-and-count line, a fixed description and a price in two text
 * sizes. convert fills the row's views in order each time it is bound. createPriceText turns
 * finalFee into a styled string using the two cached sizes.
 */
package com.allalix.fudao.lessonplan.classpackage

import android.graphics.Paint
import android.graphics.Typeface
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.fudao.lesson.LessonDimens
import com.allalix.fudao.lesson.LessonIds
import com.allalix.fudao.lesson.LessonLayouts
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ClassPackageLevelDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GradeDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PeriodPackage
import com.allalix.fudaoutil.extensions.format.formatLongCentsTwoDecimals
import com.allalix.fudaoview.weight.span.build

class RecommendPackageListAdapter : BaseQuickAdapter<PeriodPackage, BaseViewHolder>(LessonLayouts.item_old_standard_package) {

    /**
     * Read from resources on first access, then cached and reused for every later row; sizes the
     * bold integer part of the price.
     */
    private val bigSize by lazy {
        mContext.resources.getDimension(LessonDimens.T11)
    }

    /**
     * Cached the same way; sizes the text before and after the bold integer part.
     */
    private val smallSize by lazy {
        mContext.resources.getDimension(LessonDimens.T05)
    }

    override fun convert(helper: BaseViewHolder, item: PeriodPackage) {
        (helper.getView<TextView>(LessonIds.oldPriceTv)).apply {
            // Setting the paint flags draws allFee with a line through it, next to finalFee in
            // priceTv.
            paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            text = item.allFee.formatLongCentsTwoDecimals()
        }
        helper.setText(LessonIds.saleTv, "")
        helper.setText(LessonIds.packageNameTv, "${item.classCount}")

        // Only set when fdGrade is non-null; otherwise classTv keeps whatever a recycled holder
        // showed before.
        item.fdGrade?.apply {
            helper.setText(LessonIds.classTv, "${GradeDef.parseMsg(this)}")
        }

        // Default packages show one line built from packageLevel and classCount. Other packages
        // build one entry per element of classes; for example, two classes give the level text and
        // count of index 0, then those of index 1.
        if (item.isDefault) {
            helper.setText(LessonIds.gradeTv, "${ClassPackageLevelDef.COMPANION.levelText(item.packageLevel)}${item.classCount}")
        } else {
            item.classes?.let {
                if (it.isEmpty()) {
                    // An empty classes list hides the level line, while a null list leaves gradeTv
                    // as it was.
                    helper.setGone(LessonIds.gradeTv, false)
                } else {
                    StringBuilder().apply {
                        fun appendItem(index: Int): StringBuilder {
                            return append(ClassPackageLevelDef.COMPANION.levelText(it[index].level)).append(it[index].count).append("")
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

        // The same fixed description appears on every package.
        helper.setText(LessonIds.descriptionTv, "1对1辅导 | 无限次回放")
        (helper.getView<TextView>(LessonIds.priceTv)).apply {
            text = createPriceText(item.finalFee)
        }

    }

    /**
     * Splits the formatted amount at its dot and uses the first two parts. For example, a
     * formatted "199.00" becomes a large bold "199." followed by a small "00".
     */
    private fun createPriceText(finalFee: Long): CharSequence {
        finalFee.formatLongCentsTwoDecimals().split(".").run {
            val priceTextWithUnit = build {
                absoluteSize(smallSize) {
                    addText("")
                }
                style(Typeface.BOLD) {
                    absoluteSize(bigSize) {
                        addText("${this@run[0]}.")
                    }
                }
                absoluteSize(smallSize) {
                    addText("${this@run[1]}")
                }
            }
            return priceTextWithUnit
        }
    }

}
