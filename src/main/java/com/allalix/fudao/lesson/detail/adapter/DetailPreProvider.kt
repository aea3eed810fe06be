/*
 * Binds a lesson-detail preview row. convert shows or hides the courseware, card and video groups
 * from the entry's flags, fills the empty-state labels, and wires one click listener per section.
 * Each listener reads the same DetailPreInfo captured at bind time. It shows a toast when its
 * content is empty; otherwise it opens the matching screen and passes the content along.
 */
package com.allalix.fudao.lesson.detail.adapter

import android.view.View
import android.widget.Toast

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.fudao.lesson.R
import com.allalix.fudao.lesson.predetail.PrepareDetailActivity
import com.allalix.fudao.lesson.prepareandreview.KnowledgeCardActivity
import com.allalix.fudao.lesson.prepareandreview.LessonDetailVideoActivity
import com.allalix.fudao.log.EventCollector
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PrepareCourseTeacherInfo
import com.allalix.hfs.fudao.extensions.view.onClick
import org.jetbrains.anko.startActivity

class DetailPreProvider : BaseItemProvider<LessonDetailMultiEntry, BaseViewHolder>() {
    override fun convert(helper: BaseViewHolder, data: LessonDetailMultiEntry, position: Int) {
        // Unchecked cast: any entry routed to this provider must carry a DetailPreInfo, or a
        // ClassCastException is thrown.
        val info = data.entry as DetailPreInfo
        // setGone keeps a group visible when its flag is true and sets it GONE when false; each
        // label gets text only when its content is null or empty, otherwise an empty string.
        helper.setGone(R.id.previewCourseGroup, info.showPreCourse)
                .setGone(R.id.previewCardGroup, info.showPreCard)
                .setGone(R.id.previewVideoGroup, info.showPreVideo)
                .setText(R.id.noPreviewCourseTv, if (info.preCourses.isNullOrEmpty()) "暂无课件" else "")
                .setText(R.id.noPreviewCardTv, if (info.preCards.isEmpty()) "暂无卡片" else "")

        helper.getView<View>(R.id.previewCourseLayout).onClick {
            info.preCourses.let {
                if (it.isNullOrEmpty()) {
                    Toast.makeText(mContext, "暂无课件", Toast.LENGTH_SHORT).show()
                } else {
                    BossLogCollector.logEvent("fx_kcxq_yxkj_click")
                    // The subject label is the first character of the subject's text, or "语" when
                    // that text is empty; unlike the video and card clicks, this event is logged
                    // only when courseware exists.
                    PrepareDetailActivity.start(mContext, it,
                            PrepareCourseTeacherInfo(info.subjectEnum.text.firstOrNull()?.toString()
                                    ?: "语", info.teacherFamilyName,
                                    info.lessonType, info.startTime, info.endTime))
                }
            }
        }

        helper.getView<View>(R.id.previewVideoLayout).onClick {
            // Both events are logged before the empty check, so a click with no videos is still
            // counted.
            BossLogCollector.logModuleEvent("fx_kcxq_yxsp_click",
                    "kcxq",
                    info.lessonId)
            EventCollector.track("kf_cz_kcxq_Byxsp")
            if (info.preVideos.isEmpty()) {
                Toast.makeText(mContext, "暂无预习视频", Toast.LENGTH_SHORT).show()
            } else {
                mContext.startActivity<LessonDetailVideoActivity>("prepare_video" to info.preVideos,
                        "video_type" to "prepare_video")
            }
        }
        helper.getView<View>(R.id.previewCardLayout).onClick {
            BossLogCollector.logModuleEvent("fx_kcxq_yxkp_click",
                    "kcxq",
                    info.lessonId)
            EventCollector.track("kf_cz_kcxq_Byxkp")
            if (info.preCards.isEmpty()) {
                Toast.makeText(mContext, "暂无课前预习卡片", Toast.LENGTH_SHORT).show()
            } else {
                mContext.startActivity<KnowledgeCardActivity>("prepare_card" to info.preCards,
                        "card_type" to "prepare_card")
            }
        }
    }

    override fun layout(): Int = R.layout.item_lesson_detail_pre

    /**
     * Rows with view type 1 are bound by this provider.
     */
    override fun viewType(): Int = 1
}
