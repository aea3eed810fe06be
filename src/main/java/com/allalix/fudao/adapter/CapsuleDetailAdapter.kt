/*
 * Binds each CapsuleLesson to one row of the capsule course list, showing a lesson number, the
 * lesson name, a prepared marker and a note of which practice tasks are still undone.
 * BaseQuickAdapter calls convert once per row bind, and every branch sets visibility both ways
 * because row views are reused for other items. Exam capsule types read the pre-exam paper and
 * mistake practice flags, all other types read the pre-class and smart practice flags, and the
 * undone note is built as a styled span.
 */
package com.allalix.fudao.adapter

import android.annotation.SuppressLint
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.fudao.lesson.LayoutRes
import com.allalix.fudao.lesson.LessonColorRes
import com.allalix.fudao.lesson.LessonIdRes
import com.allalix.fudaoview.weight.span.build
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CapsuleLesson

class CapsuleDetailAdapter : BaseQuickAdapter<CapsuleLesson, BaseViewHolder>(LayoutRes.item_capsule_course) {
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: CapsuleLesson) {
        // adapterPosition is zero-based, so adding one makes the first row read 第1节课 and the third
        // read 第3节课.
        helper.getView<TextView>(LessonIdRes.orderNumTv).text = "第${helper.adapterPosition + 1}节课"
        helper.getView<TextView>(LessonIdRes.courseNameTv).text = item.lessonName
        // Both views are shown or hidden together in both branches, so a reused row never keeps
        // the marker from an earlier item.
        if (item.isPrepared) {
            helper.getView<TextView>(LessonIdRes.prepareTv).visibility = View.VISIBLE
            helper.getView<TextView>(LessonIdRes.tipsTv).visibility = View.VISIBLE
        } else {
            helper.getView<TextView>(LessonIdRes.prepareTv).visibility = View.GONE
            helper.getView<TextView>(LessonIdRes.tipsTv).visibility = View.GONE
        }
        // Exam capsules track the pre-exam paper and mistake practice; other capsules track pre-class and smart practice
        if (item.capsuleType == "考试爆破胶囊" || item.capsuleType == "累计考试胶囊") {
            // When both tasks are done the note is hidden, and setting GONE here also clears any
            // note left by an earlier bind.
            if (item.isBeforeExam && item.isMistake) {
                helper.getView<TextView>(LessonIdRes.notDoTv).visibility = View.GONE
            } else {
                helper.getView<TextView>(LessonIdRes.notDoTv).visibility = View.VISIBLE
                helper.getView<TextView>(LessonIdRes.notDoTv).text = build {
                    // With both flags false, the two labels are joined by a c03-colored " | ",
                    // giving 考前冲刺卷未做 | 错题精练未做.
                    if (!item.isBeforeExam && !item.isMistake) {
                        addText("考前冲刺卷未做")
                        foregroundColor(ContextCompat.getColor(mContext, LessonColorRes.c03)) {
                            addText(" | ")
                        }
                        addText("错题精练未做")
                    } else {
                        // Exactly one flag is false at this point, because the both-true case was
                        // handled above, so only one label is added and no separator is needed.
                        if (!item.isBeforeExam) {
                            addText("考前冲刺卷未做")
                        }
                        if (!item.isMistake) {
                            addText("错题精练未做")
                        }
                    }
                }
            }
        } else {
            // Same rule as the exam branch, using the pre-class and smart practice flags for every
            // other capsule type.
            if (item.isBeforeClass && item.isSmartPractice) {
                helper.getView<TextView>(LessonIdRes.notDoTv).visibility = View.GONE
            } else {
                helper.getView<TextView>(LessonIdRes.notDoTv).visibility = View.VISIBLE
                helper.getView<TextView>(LessonIdRes.notDoTv).text = build {
                    if (!item.isBeforeClass && !item.isSmartPractice) {
                        addText("课前小练未做")
                        foregroundColor(ContextCompat.getColor(mContext, LessonColorRes.c03)) {
                            addText(" | ")
                        }
                        addText("智能练习未做")
                    } else {
                        if (!item.isBeforeClass) {
                            addText("课前小练未做")
                        }
                        if (!item.isSmartPractice) {
                            addText("智能练习未做")
                        }
                    }
                }
            }
        }
    }
}
