/*
 * Binds each PlaybackItem to an item_my_playback row in a BaseQuickAdapter list. The constructor
 * flags shape each row. showTeacherName picks the teacher or the student name. showDateOnly
 * switches between a full row and a reduced one: the full row has a cover loaded from a URL, both
 * comments with their ratings and a time range, while the reduced row has a default cover, a
 * hidden comment group and a date only. showTypeLabel controls a lesson-type badge whose
 * background follows the type parsed through LessonTypeDef. Every row registers its cover image as
 * a child click target.
 */
package com.dravotec.bussiness.phone.myplayback

import android.support.constraint.Group
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.fudao.glide.showResId
import com.allalix.fudao.glide.showUrl
import com.allalix.fudao.resource2.R
import com.allalix.fudaoutil.extensions.format.toFormat
import com.allalix.fudaoutil.extensions.view.setBackgroundCompat
import com.allalix.fudaoutil.extensions.view2.drawableRes
import com.allalix.fudaoview.weight.AfdRatingBar
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonTypeDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PlaybackItem
import java.util.Date

class MyPlaybackAdapter(
        private var showTeacherName: Boolean,
        private val showTypeLabel: Boolean = true,
        showDetail: Boolean = true,
        private var showDateOnly: Boolean = false) : BaseQuickAdapter<PlaybackItem, BaseViewHolder>(R.layout.item_my_playback) {
    override fun convert(helper: BaseViewHolder, item: PlaybackItem) {
        // The parsed type is matched against 4, 2 and 1 below, and any other value gets the
        // bg_lesson_type_other badge.
        val lesson = LessonTypeDef.Companion_2.parse2LessonTypeDef(item.type)
        helper.getView<TextView>(R.id.nameTv).text = if (showTeacherName) item.teacherFamilyName + "" else item.studentName

        // The number passed to Date is read as milliseconds since the epoch.
        val start =  Date(item.startTime)
        val end =  Date(item.endTime)

        if (!showDateOnly) {
            helper.getView<ImageView>(R.id.playbackIv).showUrl(item.imageUrl)
            // Rows are recycled, so both branches set the comment group's visibility and a reused
            // row never keeps the other mode's state.
            helper.getView<Group>(R.id.commentGroup).visibility = View.VISIBLE
            helper.setText(R.id.playback_list_trapezoid_teacher_tv, item.let {
                // The same blank test also picks the text colour on the next call, so an empty
                // comment gets comment_empty and any other comment gets comment_text.
                if (it.teacherJudgementComment.isBlank()) "" else it.teacherJudgementComment
            })
            helper.setTextColor(R.id.playback_list_trapezoid_teacher_tv,
                    ContextCompat.getColor(mContext, if (item.teacherJudgementComment.isBlank()) R.color.comment_empty else R.color.comment_text))
            helper.setText(R.id.playback_list_trapezoid_my_tv, item.let {
                if (it.studentJudgementComment.isBlank()) "" else it.studentJudgementComment
            })
            helper.setTextColor(R.id.playback_list_trapezoid_my_tv,
                    ContextCompat.getColor(mContext, if (item.studentJudgementComment.isBlank()) R.color.comment_empty else R.color.comment_text))
            // Scores are clamped before they reach the rating bar, so 7.5 shows as 5 and -1 as 0.
            helper.getView<AfdRatingBar>(R.id.playback_list_trapezoid_teacher_rb).setStar(clampScore(item.teacherJudgementScore))
            helper.getView<AfdRatingBar>(R.id.playback_list_trapezoid_my_rb).setStar(clampScore(item.studentJudgementScore))
            // Date.month is zero-based, so a March start has month 2 and is shown as 3; Date.date
            // is the day of the month.
            helper.setText(R.id.playback_list_teacher_time_tv, "${start.month + 1}" + "" + start.date.toString() + "" + start.toFormat("") + "~" + end.toFormat(""))
        } else {
            helper.getView<ImageView>(R.id.playbackIv).showResId(R.drawable.playback_default_cover)
            helper.getView<Group>(R.id.commentGroup).visibility = View.GONE
            // Date.year counts from 1900, so adding 1900 gives the full year.
            helper.setText(R.id.playback_list_teacher_time_tv, "${start.year + 1900}" + "" + "${start.month + 1}" + "" + start.date.toString() + "")
        }
        if (showTypeLabel) {
            // This branch and the else branch both set the badge's visibility, because a recycled
            // row may arrive with it in either state.
            helper.setVisible(R.id.typeTv, true)

            when (lesson) {
                4 -> {
                    helper.setText(R.id.typeTv, "")
                    helper.getView<TextView>(R.id.typeTv).setBackgroundCompat(mContext.drawableRes(R.drawable.bg_lesson_type_four))
                }
                2 -> {
                    helper.setText(R.id.typeTv, "")
                    helper.getView<TextView>(R.id.typeTv).setBackgroundCompat(mContext.drawableRes(R.drawable.bg_lesson_type_two))
                }
                1 -> {
                    helper.setText(R.id.typeTv, "")
                    helper.getView<TextView>(R.id.typeTv).setBackgroundCompat(mContext.drawableRes(R.drawable.bg_lesson_type_one))
                }
                else -> {
                    helper.setText(R.id.typeTv, "")
                    helper.getView<TextView>(R.id.typeTv).setBackgroundCompat(mContext.drawableRes(R.drawable.bg_lesson_type_other))
                }
            }
        } else {
            helper.setVisible(R.id.typeTv, false)
        }

        // Registers the cover so the adapter's item-child click listener is called when it is
        // tapped.
        helper.addOnClickListener(R.id.playbackIv)
    }

    // Limits a rating to the range 0..5
    fun clampScore(score: Float): Float {
        return if (score < 0) 0f else if (score > 5) 5F else score
    }

}
