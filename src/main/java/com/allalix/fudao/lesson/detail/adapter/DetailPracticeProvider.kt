/*
 * Binds the lesson-detail practice and review row of a multi-type list from a DetailReviewInfo
 * entry: it shows or hides the review card, video and note groups, fills placeholder texts, and
 * derives a homework state. That state is written back into info.homework during binding and read
 * again by the homework row's click listener, so binding has to run before a tap. Every other row
 * logs two analytics events on click, then either opens a screen or shows a toast when its data is
 * empty.
 */
package com.allalix.fudao.lesson.detail.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.allalix.fudao.api.homework.HomeworkApi
import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.fudao.lesson.R
import com.allalix.fudao.lesson.prepareandreview.KnowledgeCardActivity
import com.allalix.fudao.lesson.prepareandreview.LessonDetailVideoActivity
import com.allalix.fudao.lesson.threecolornote.ThreeColorNoteActivity
import com.allalix.fudao.log.EventCollector
import com.allalix.fudao.web.WebIntentFactory
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkState
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ThreeColorNote
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.hfs.fudao.datasource.AppConfig
import com.allalix.hfs.fudao.extensions.view.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class DetailPracticeProvider : BaseItemProvider<LessonDetailMultiEntry, BaseViewHolder>() {
    /**
     * Resolved once through ARouter when the provider is created; it is nullable, so if it is
     * null, homework taps still log events but open nothing.
     */
    private val homeworkApi: HomeworkApi? = ARouter.getInstance().navigation(HomeworkApi::class.java)
    override fun layout(): Int = R.layout.item_lesson_detail_practice

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, data: LessonDetailMultiEntry, position: Int) {
        // Throws ClassCastException if the entry carries anything other than a DetailReviewInfo.
        val info = data.entry as DetailReviewInfo
        // Each placeholder is set in both branches, either a message or an empty string, so a
        // recycled row never keeps text left over from another entry.
        helper
                .setGone(R.id.reviewCardGroup, info.showReviewCard)
                .setGone(R.id.reviewVideoGroup, info.showReviewVideo)
                .setGone(R.id.noteGroup, info.showReviewNote)
                .setText(R.id.noReportTv, if (info.isFdReportReady) "" else "暂无报告")
                .setText(R.id.noThreeColorNoteTv, if (info.threeColorNotes.isEmpty()) "暂无笔记" else "")
                .setText(R.id.noReviewCardTv, if (info.reviewCards.isEmpty()) "暂无卡片" else "")

        val noHomeworkTv = helper.getView<TextView>(R.id.noHomeworkTv)
        val homeworkLayout = helper.getView<View>(R.id.homeworkLayout)
        // An empty homework id means no homework and sets NO_HOMEWORK; otherwise judgeTime and
        // then answerTime pick one of the three other states.
        if (info.homework.id.isEmpty()) {
            noHomeworkTv.text = "暂无作业"
            info.homework.homeworkState = HomeworkState.NO_HOMEWORK
        } else {
            homeworkLayout.isEnabled = true
            // Worked cases: judgeTime 0 and answerTime 0 gives DO_HOMEWORK; judgeTime 0 and
            // answerTime 1700 gives PER_REVIEW; any nonzero judgeTime gives SHOW_REPORT, whatever
            // answerTime is.
            if (info.homework.judgeTime == 0L) {
                //judgeTime=0 且 answerTime=0 学生未提交，显示为”做作业“
                if (info.homework.answerTime == 0L) {
                    noHomeworkTv.text = "做作业"
                    info.homework.homeworkState = HomeworkState.DO_HOMEWORK
                    //judgeTime = 0 && answerTime != 0 已作答未批改  显示为”作业未批改“
                } else {
                    noHomeworkTv.text = "作业未批改"
                    info.homework.homeworkState = HomeworkState.PER_REVIEW
                }
            } else {
                //阅卷成功
                noHomeworkTv.text = "作业报告"
                info.homework.homeworkState = HomeworkState.SHOW_REPORT
            }
        }
        // The id is checked again at tap time, and only a non-empty id reaches the dispatch on the
        // state stored during binding.
        helper.getView<View>(R.id.homeworkLayout).onClick {
            val homework = info.homework
            if (homework.id.isNotEmpty()) {
                when (homework.homeworkState) {
                    HomeworkState.NO_HOMEWORK -> {
                        mContext.toast("老师尚未布置作业")
                    }
                    HomeworkState.DO_HOMEWORK -> {
                        //打点
                        BossLogCollector.logModuleEvent("fx_kcxq_xzy_click", "kcxq", info.lessonId)
                        EventCollector.track("kf_cz_kcxq_Bckzy")
                        homeworkApi?.openHomeworkPage(mContext, info.homework.id, info.homework.name)
                    }
                    HomeworkState.PER_REVIEW -> {
                        //打点
                        BossLogCollector.logModuleEvent("fx_kcxq_zybg_click", "kcxq", info.lessonId)
                        EventCollector.track("kf_cz_kcxq_Bzybg")
                        // An answered but ungraded homework opens the same page that a finished
                        // report does.
                        homeworkApi?.openUrl(info.homework.id,info.homework.name, mContext)
                    }
                    HomeworkState.SHOW_REPORT -> {
                        //打点
                        BossLogCollector.logModuleEvent("fx_kcxq_zybg_click", "kcxq", info.lessonId)
                        EventCollector.track("kf_cz_kcxq_Bzybg")
                        // The stored rough book for this homework id is cleared before the report
                        // page opens.
                        homeworkApi?.clearRoughBook(info.homework.id)
                        homeworkApi?.openUrl(info.homework.id,info.homework.name, mContext)
                    }
                }
            } else {
                mContext.toast("暂无作业")
            }
        }

        helper.getView<View>(R.id.reportLayout).onClick {
            //打点
            BossLogCollector.logModuleEvent("fx_kcxq_skbg_click", "kcxq", info.lessonId)
            EventCollector.track("kf_cz_kcxq_Bskbg")
            // When the report is not ready, the toast repeats the same "no report" text that
            // binding placed on the row.
            if (info.isFdReportReady) {
                // A relative path joined to AppConfig.baseUrl; for lessonId 42 it reads
                // "/classReport.html?lessonId=42&lessonType=<value>&mobile=true".
                val url = "/classReport.html?lessonId=${info.lessonId}&lessonType=${info.lessonType.value}&mobile=true"
                // Opens a web page titled 上课报告 at AppConfig.baseUrl combined with the relative url
                // built above.
                val intent = WebIntentFactory.createWebIntent(mContext, AppConfig.baseUrl,"上课报告", url)
                mContext.startActivity(intent)
            } else {
                mContext.toast("暂无报告")
            }
        }
        helper.getView<View>(R.id.threeColorNoteLayout).onClick {
            //打点
            BossLogCollector.logModuleEvent("fx_kcxq_ssbj_click", "kcxq", info.lessonId)
            EventCollector.track("kf_cz_kcxq_Bssbj")
            // This checks for null as well as for an empty list, unlike the isEmpty call used
            // during binding.
            if (info.threeColorNotes == null || info.threeColorNotes.isEmpty()) {
                mContext.toast("暂无三色笔记")
            } else {
                // Each note is copied into a new ThreeColorNote holding only its name, id and url
                // before the list is handed to the note screen.
                val threeColorNotes = arrayListOf<ThreeColorNote>().also { threeColorNotes ->
                    info.threeColorNotes.forEach {
                        threeColorNotes += ThreeColorNote(it.name, it.id, it.url)
                    }
                }
                ThreeColorNoteActivity.start(threeColorNotes, mContext)
            }
        }
        helper.getView<View>(R.id.reviewCardLayout).onClick {
            //打点
            BossLogCollector.logModuleEvent("fx_kcxq_fxkp_click", "kcxq", info.lessonId)
            EventCollector.track("kf_cz_kcxq_Bfxkp")
            if (info.reviewCards.isEmpty()) {
                mContext.toast("暂无课后复习卡片")
            } else {
                // The card list travels under the key "review_card", with "card_type" set to the
                // same string; the video row below follows this pattern with "review_video".
                mContext.startActivity<KnowledgeCardActivity>(
                        "review_card" to info.reviewCards,
                        "card_type" to "review_card"
                )
            }
        }
        helper.getView<View>(R.id.reviewVideoLayout).onClick {
            //打点
            BossLogCollector.logModuleEvent("fx_kcxq_fxsp_click", "kcxq", info.lessonId)
            EventCollector.track("kf_cz_kcxq_Bfxsp")
            if (info.reviewVideos.isEmpty()) {
                mContext.toast("暂无复习视频")
            } else {
                mContext.startActivity<LessonDetailVideoActivity>(
                        "review_video" to info.reviewVideos,
                        "video_type" to "review_video"
                )
            }
        }
    }

    /**
     * The adapter uses this number to route entries of view type 3 to this provider, so it must
     * not clash with the number returned by any other provider.
     */
    override fun viewType(): Int = 3
}
