/*
 * Binds each PlaybackItem to one review-playback row: a date header, a rounded cover chosen from
 * lesson type and subject, lesson and teacher names, a course tag, a colored lesson-type badge and
 * a time range. The adapter starts with an empty list. BaseQuickAdapter calls convert for each
 * bound row, and convert asks resolveCardBackground for the cover drawable. Taps on the playback
 * button are only registered as child clicks, so the adapter's item-child click listener must
 * handle them.
 */
package com.dravotec.bussiness.phone.lessonplayback

import android.annotation.SuppressLint
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.fudao.common.glide.transform.RoundedCornersTransform
import com.allalix.fudao.resource.ColorIds
import com.allalix.fudao.resource.DrawableRes
import com.allalix.fudao.resource.IdRes
import com.allalix.fudao.resource.LayoutIds
import com.allalix.fudaoutil.extensions.format.toFormat
import com.allalix.fudaoutil.extensions.view.setBackgroundCompat
import android.support.v4.content.ContextCompat.getDrawable
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonTypeDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PlaybackItem
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.SubjectTypeDef
import com.bumptech.glide.Glide
import java.util.Date

class ReviewPlaybackAdapter() : BaseQuickAdapter<PlaybackItem, BaseViewHolder>(LayoutIds.itemReviewPlayback, listOf()) {

    // Lesson type 4 always uses one cover; every other lesson picks its cover by subject code
    private fun resolveCardBackground(lessonType: Int, subjectType: Int): Int {
        // Type is checked before subject, so type 4 with subject 3 still gets coverSoftTest.
        return if (lessonType == 4) {
            DrawableRes.coverSoftTest
        } else {
            when (subjectType) {
                1 -> DrawableRes.coverSubject1
                2 -> DrawableRes.coverSubject2
                3 -> DrawableRes.coverSubject3
                4 -> DrawableRes.coverSubject4
                5 -> DrawableRes.coverSubject5
                6 -> DrawableRes.coverSubject6
                7 -> DrawableRes.coverSubject7
                8 -> DrawableRes.coverSubject8
                9 -> DrawableRes.coverSubject9
                // Subject 10 shares the subject-2 cover, and any unlisted code, such as 0, falls
                // back to the subject-1 cover.
                10 -> DrawableRes.coverSubject2
                else -> DrawableRes.coverSubject1
            }
        }

    }

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: PlaybackItem) {
        // Both codes become Ints so that the cover choice and the badge branch below can compare
        // plain numbers.
        val typeParse = LessonTypeDef.Companion_2.parse2LessonTypeDef(item.type)
        val subjectParse = SubjectTypeDef.parser2TypeDef(item.subject)
        helper.getView<TextView>(IdRes.itemHeaderTv).text = item.itemDateType
        // With setGone, false hides the view. The divider is hidden on the first row and shown on
        // later rows only where isFirstShowDate is true.
        if (helper.adapterPosition == 0) {
            helper.setGone(IdRes.headerDivider, false)
        } else {
            helper.setGone(IdRes.headerDivider, item.isFirstShowDate)
        }
        val res = resolveCardBackground(typeParse, subjectParse)
        // Disk caching is turned off, so each bind loads the drawable resource again before
        // applying the rounded-corner transform.
        val request = Glide.with(mContext).load(res)
        request.transform(RoundedCornersTransform(mContext, 8.0f, 5))
        request.diskCacheStrategy(DiskCacheStrategy.NONE)
        request.into(helper.getView<ImageView>(IdRes.coverIv))
        helper.getView<TextView>(IdRes.lessonNameTv).text = item.lessonName//课程名称
        helper.getView<TextView>(IdRes.teacherNameTv).text = "${item.teacherFamilyName}老师"//老师名称
        //课程标签
        helper.setText(IdRes.courseTagTv, if (item.courceClassfiy == "精准同步课") "同步课" else item.courceClassfiy)
        // Types outside 1 to 4 set nothing here, so a recycled row keeps the badge text, color and
        // background of the item it showed before.
        when (typeParse) {
            1 -> {
                helper.setText(IdRes.lessonTypeTv, "试听")
                helper.setTextColor(IdRes.lessonTypeTv, Color.parseColor("#9163F4"))
                helper.getView<TextView>(IdRes.lessonTypeTv)
                        .setBackgroundCompat(getDrawable(mContext, DrawableRes.tagTrialBg))
            }
            2 -> {
                helper.setText(IdRes.lessonTypeTv, "正式")
                helper.setTextColor(IdRes.lessonTypeTv, Color.parseColor("#3FC17D"))
                helper.getView<TextView>(IdRes.lessonTypeTv)
                        .setBackgroundCompat(getDrawable(mContext, DrawableRes.tagFormalBg))
            }
            3 -> {
                helper.setText(IdRes.lessonTypeTv, "答疑")
                helper.setTextColor(IdRes.lessonTypeTv, Color.parseColor("#FF9901"))
                helper.getView<TextView>(IdRes.lessonTypeTv)
                        .setBackgroundCompat(getDrawable(mContext, DrawableRes.tagAnswerBg))
            }
            4 -> {
                helper.setText(IdRes.lessonTypeTv, "软测")
                // Type 4 reads its text color from a color resource, not from a hex literal.
                helper.setTextColor(IdRes.lessonTypeTv, ContextCompat.getColor(mContext, ColorIds.softTestTextColor))
                helper.getView<TextView>(IdRes.lessonTypeTv)
                        .setBackgroundCompat(getDrawable(mContext, DrawableRes.tagSoftTestBg))
            }
        }
        // startTime and endTime are read as epoch milliseconds. The end shows only hours and
        // minutes, so an end on a later day shows no date.
        helper.getView<TextView>(IdRes.timeTv).text = "${Date(item.startTime).toFormat("MM月dd日 HH:mm")}" + "~" + "${Date(item.endTime).toFormat("HH:mm")}"
        helper.addOnClickListener(IdRes.playbackBtn)
    }

}
