/*
 * Binds each HistoryLessonItem to one item_history_lesson row through BaseQuickAdapter's convert
 * hook, which runs on every bind, including binds into recycled holders. Most sections set text,
 * visibility and enabled state in both branches, so a row does not keep state from the item it
 * showed before. The row shows the avatar, student name, start date, numbered knowledge points, a
 * type badge, the student's comment with stars, a replay button and a report button. Taps on the
 * two action frames are only registered as child clicks here and are not handled in this class.
 */
package com.allalix.fudao.bussiness.lesson.historylesson

import android.graphics.Rect
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.vellevia.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.fudao.glide.showCircle
import com.allalix.fudaoutil.extensions.format.toFormat
import com.allalix.fudaoutil.extensions.view.clearText
import com.allalix.fudaoutil.extensions.view.setBackgroundCompat
import com.allalix.fudaoutil.extensions.view2.drawableRes
import com.allalix.fudaoview.weight.AfdRatingBar
import com.allalix.fudaoview.weight.span.build
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HistoryLessonItem
import org.jetbrains.anko.dip
import java.util.Date

class HistoryLessonAdapter : BaseQuickAdapter<HistoryLessonItem, BaseViewHolder>(R.layout.item_history_lesson) {

    /**
     * The holder may still show a previous item, so each branch below writes the states that the
     * other branch changes.
     */
    override fun convert(helper: BaseViewHolder, item: HistoryLessonItem) {
        helper.getView<ImageView>(R.id.avatarIv).showCircle(item.avatar, R.drawable.default_avatar)
        // An empty name falls back to a fixed placeholder label instead of leaving the field
        // blank.
        helper.getView<TextView>(R.id.studentNameTv).text = item.studentName.ifEmpty { "学生" }
        // Date(Long) reads startTime as epoch milliseconds, and only the date is shown. Anko's dip
        // converts 20 into pixels for the screen density.
        helper.getView<TextView>(R.id.timeTv).text = build {
            addText(Date(item.startTime).toFormat("yyyy年MM月dd日"))
            margin(mContext.dip(20))
        }

        helper.getView<TextView>(R.id.knowledgeTitlesTv).apply {
            // INVISIBLE rather than GONE keeps the view's layout space. The text is also cleared
            // so that no earlier points remain.
            if (item.knowledgePoints.isEmpty()) {
                helper.getView<TextView>(R.id.noKnowledgeTv).visibility = View.VISIBLE
                this.visibility = View.INVISIBLE
                this.clearText()
            } else {
                helper.getView<TextView>(R.id.noKnowledgeTv).visibility = View.INVISIBLE
                this.visibility = View.VISIBLE
                // Points are numbered from 1 with a leading zero and joined with a full-width
                // semicolon. For example, [A, B] gives 01：A；02：B.
                text = item.knowledgePoints.mapIndexed { index, simpleKnowledgePoint ->
                    "0${index + 1}：${simpleKnowledgePoint.name}"
                }.joinToString("；")
            }
        }


        helper.getView<TextView>(R.id.typeTv).apply {
            // Only types 1, 2 and 3 set a label and a background; any other value writes neither.
            when (item.lessonType) {
                2 -> {
                    text = "正式"
                    setBackgroundCompat(drawableRes(R.drawable.rectangle_g01_1dp))
                }
                1 -> {
                    text = "试听"
                    setBackgroundCompat(drawableRes(R.drawable.rectangle_p01_1dp))
                }
                3 -> {
                    text = "答疑"
                    setBackgroundCompat(drawableRes(R.drawable.rectangle_y03_1dp))
                }
            }

        }


        val ratingBar = helper.getView<AfdRatingBar>(R.id.ratingBar)
        // An empty comment hides the text and the stars and shows the placeholder. Otherwise the
        // comment is shown and the score is passed to the rating bar.
        if (item.studentJudgementComment.isEmpty()) {
            helper.getView<TextView>(R.id.noReportTv).visibility = View.VISIBLE
            helper.getView<TextView>(R.id.reportContentTv).visibility = View.INVISIBLE
            ratingBar?.visibility = View.INVISIBLE
        } else {
            helper.getView<TextView>(R.id.noReportTv).visibility = View.INVISIBLE
            helper.getView<TextView>(R.id.reportContentTv).visibility = View.VISIBLE
            helper.getView<TextView>(R.id.reportContentTv).text = item.studentJudgementComment
            ratingBar?.visibility = View.VISIBLE
            ratingBar?.setStar(item.studentJudgementScore)
        }

        val viewReportTv = helper.getView<TextView>(R.id.viewReportTv)
        helper.getView<TextView>(R.id.replayBtn).apply {
            // When playback is not ready, the button is disabled and shown with another colour,
            // icon and label. The replayFl child click is registered separately below for every
            // type.
            if (item.isPlaybackReady) {
                this.isEnabled = true
                this.setTextColor(ContextCompat.getColor(mContext, R.color.r01))
                ContextCompat.getDrawable(mContext, R.drawable.historycourse_icon_ckhf_selected)?.let {
                    it.bounds = Rect(0, 0, 25, 25)
                    this.setCompoundDrawablesWithIntrinsicBounds(it, null, null, null)
                }
                this.text = "查看课程回放"
            } else {
                this.isEnabled = false
                this.setTextColor(ContextCompat.getColor(mContext, R.color.c06))
                ContextCompat.getDrawable(mContext, R.drawable.historycourse_icon_ckhf_disabled)?.let {
                    it.bounds = Rect(0, 0, 25, 25)
                    this.setCompoundDrawablesWithIntrinsicBounds(it, null, null, null)
                }
                this.text = "暂无课程回放"
            }
        }

        // Types 1 and 2 hide and disable the report frame. Every other type shows it, and
        // isPostLessonReportReady chooses its label and icon.
        when (item.lessonType) {
            2, 1 -> {
                helper.getView<FrameLayout>(R.id.viewReportFl).apply {
                    this.visibility = View.INVISIBLE
                    this.isEnabled = false
                    viewReportTv.text = "查看日志"
                    ContextCompat.getDrawable(mContext, R.drawable.historycourse_icon_ck_selected)?.let {
                        it.bounds = Rect(0, 0, 25, 25)
                        viewReportTv.setCompoundDrawablesWithIntrinsicBounds(it, null, null, null)
                    }
                    // Each branch registers child clicks on viewReportFl and replayFl, so taps
                    // reach BaseQuickAdapter's item-child click listener together with the row
                    // position.
                    helper.addOnClickListener(R.id.viewReportFl)
                    helper.addOnClickListener(R.id.replayFl)
                }
            }
            else -> {
                helper.getView<FrameLayout>(R.id.viewReportFl).apply {
                    this.visibility = View.VISIBLE
                    this.isEnabled = true
                    if (item.isPostLessonReportReady) {
                        viewReportTv.text = "查看课后报告"
                        ContextCompat.getDrawable(mContext,R.drawable.historycourse_icon_ck_selected)?.let {
                            it.bounds = Rect(0, 0, 25, 25)
                            viewReportTv.setCompoundDrawablesWithIntrinsicBounds(it, null, null, null)
                        }
                        helper.addOnClickListener(R.id.viewReportFl)
                        helper.addOnClickListener(R.id.replayFl)
                    } else {
                        viewReportTv.text = "填写课后报告"
                        ContextCompat.getDrawable(mContext,R.drawable.historycourse_icon_tj_selected)?.let {
                            it.bounds = Rect(0, 0, 25, 25)
                            viewReportTv.setCompoundDrawablesWithIntrinsicBounds(it, null, null, null)
                        }
                        helper.addOnClickListener(R.id.viewReportFl)
                        helper.addOnClickListener(R.id.replayFl)
                    }
                }
            }
        }
    }
}
