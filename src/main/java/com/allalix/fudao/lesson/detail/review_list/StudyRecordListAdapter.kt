/*
 * Binds a list of past lessons, where each row shows a tag-styled title, start time, teacher,
 * lesson number and type, plus an expandable nested RecyclerView of detail entries. For each bound
 * row, convert builds the detail entries through buildDetailItems, makes a fresh
 * LessonInfoDetail4ReviewAdapter for them, and sets the nested list's visibility from
 * expandStates. expandStates is a list of flags indexed by adapter position (0 collapsed, anything
 * else expanded). setNewData and addData must fill it before rows are bound, because convert and
 * the row click listener read it by position. convertPayloads handles partial updates: either a
 * collapse signal or a refresh forwarded to the nested adapter.
 */
package com.allalix.fudao.lesson.detail.review_list

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.fudao.lesson.ColorRes
import com.allalix.fudao.lesson.LessonDimens
import com.allalix.fudao.lesson.LessonDrawables
import com.allalix.fudao.lesson.LessonIds
import com.allalix.fudao.lesson.LessonLayouts
import com.allalix.fudao.lesson.detail.adapter.DetailPlaybackInfo
import com.allalix.fudao.lesson.detail.adapter.DetailPlaybackInfoExt
import com.allalix.fudao.lesson.detail.adapter.DetailReviewInfoNew
import com.allalix.fudao.lesson.detail.adapter.LessonDetailInfoMultiEntry
import com.allalix.fudao.lesson.detail.adapter.NewDownloadHelper
import com.allalix.fudao.lesson.detail.adapter.ReviewDeatilInfoExt
import com.allalix.fudaoutil.extensions.format.toFormat
import com.allalix.fudaoutil.extensions.view2.colorRes
import com.allalix.fudaoview.weight.LessonDetailItemDecorationNew
import com.allalix.fudaoview.weight.span.build
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonTypeDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.StudentHistoryLessonNew
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.SubjectTypeDef
import com.allalix.hfs.fudao.datasource.channel.api_v2.entities.TimeTableDetail
import com.allalix.hfs.fudao.datasource.channel.api_v2.entities.TimeTableInfoExt
import io.reactivex.disposables.CompositeDisposable
import java.util.Date
import org.jetbrains.anko.g

class StudyRecordListAdapter(private val compositeDisposable: CompositeDisposable) : BaseQuickAdapter<StudentHistoryLessonNew, BaseViewHolder>(LessonLayouts.itemStudyRecord) {
    /**
     * Indexed like mData; 0 means collapsed and any other value means expanded. convert reads it
     * with no bounds check, so every bound position needs an entry.
     */
    val expandStates = mutableListOf<Int>()
    /**
     * Set to the row last expanded by a click, or to -1 after a click collapses a row.
     */
    private var selectedPosition = 0

    /**
     * Builds the nested entries in list order; the first argument of each
     * LessonDetailInfoMultiEntry is its view type. Example: a lesson with courseware, lessonType 2
     * and classification 精准同步课 yields types 2, 3, 5, 4, 6, while a lesson with lessonType 4, no
     * courseware and the same classification yields 3, 6.
     */
    private fun buildDetailItems(shln: StudentHistoryLessonNew): List<LessonDetailInfoMultiEntry> {
        // This mutates the lesson object held in mData. Because it runs first, every lessonState
        // check below passes, so the playback entry (type 3) is always added and the result is
        // never empty.
        shln.lessonState = true
        val res = arrayListOf<LessonDetailInfoMultiEntry>()
        /*课件*/
        val lessonHasCwField = !TextUtils.isEmpty(shln.courseware)
        // A previewState of 1 gives false; any other value, including 0, gives true.
        val isPreview = shln.previewState != 1
        if (lessonHasCwField) {
            res.add(LessonDetailInfoMultiEntry(2,
                    TimeTableInfoExt(
                            TimeTableDetail(
                                    shln.timetable,
                                    lessonId = shln.lessonId,
                                    cource_classfiy = shln.courceClassfiy,
                                    courseware = shln.courseware
                            ),
                            isPreview
                    )))
        }
        /*课节回放视频*/
        if (shln.lessonState) {
            res.add(LessonDetailInfoMultiEntry(3,
                    DetailPlaybackInfoExt(
                            shln.name, shln.lessonType,
                            shln.subject, shln.teacherInfo.familyName, shln.order,
                            shln.startTime, shln.maxSessionEndTimestamp,
                            shln.sessionsInfo, DetailPlaybackInfo(shln.lessonId, shln.lessonType, shln.isPlaybackReady,
                            state = shln.state)
                    )))
        }
        // Being added before type 4, the type 5 entry comes ahead of the general review entry in
        // the list for 精准同步课 lessons.
        if (shln.lessonState && shln.lessonType != 4) {
            if (shln.courceClassfiy == "精准同步课") {
                res.add(LessonDetailInfoMultiEntry(5,
                        ReviewDeatilInfoExt(
                                shln.courceClassfiy,
                                shln.timetable,
                                DetailReviewInfoNew(
                                        lessonId = shln.lessonId,
                                        isFdReportReady = shln.isFdReportReady,
                                        homework = shln.homework,
                                        reviewTimetable = shln.timetable,
                                        threeColorNotes = shln.threeColorNotes,
                                        reviewCards = shln.reviewCards,
                                        reviewVideos = shln.reviewVideos,
                                        lesson_type = shln.lessonType)
                        )
                ))
            }
        }

        if (shln.lessonState && shln.lessonType != 4) {
            res.add(LessonDetailInfoMultiEntry(4,
                    ReviewDeatilInfoExt(
                            shln.courceClassfiy,
                            shln.timetable,
                            DetailReviewInfoNew(
                                    lessonId = shln.lessonId,
                                    isFdReportReady = shln.isFdReportReady,
                                    homework = shln.homework,
                                    reviewTimetable = shln.timetable,
                                    threeColorNotes = shln.threeColorNotes,
                                    reviewCards = shln.reviewCards,
                                    reviewVideos = shln.reviewVideos,
                                    lesson_type = shln.lessonType
                            )
                    )
            ))
        }

        // The type 6 entry carries only the timetable and is always the last one when present.
        if (shln.courceClassfiy == "精准同步课" && shln.lessonState) {
            res.add(LessonDetailInfoMultiEntry(6,
                    TimeTableDetail(shln.timetable)))
        }
        return res
    }

    /**
     * When hidden is true, the view is set to GONE rather than INVISIBLE, so it takes no space in
     * the row.
     */
    private fun setViewVisible(view: View, hidden: Boolean) {
        if (hidden) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
        }
    }

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: StudentHistoryLessonNew) {
        // indexOf compares with equals and returns the first match, so two equal lessons share one
        // position and one expandStates entry.
        val position = mData.indexOf(item)
        val detailList = arrayListOf<LessonDetailInfoMultiEntry>()
        // A new nested adapter and empty view are created on every bind, so a recycled holder
        // never keeps entries from the lesson it showed before.
        val adapter = LessonInfoDetail4ReviewAdapter(detailList, compositeDisposable, position)
        val emptyView = LayoutInflater.from(helper.itemView.context)
                .inflate(LessonLayouts.emptyLessonDetail,
                        helper.itemView as ViewGroup, false)
        adapter.emptyView = emptyView
        val tagTextSize = mContext.resources.getDimension(LessonDimens.tagTextSize)
        val tagTextColor = mContext.colorRes(ColorRes.tagText)
        // The white fallback is created only if one of the two tag drawables cannot be loaded.
        val defaultDrawable by lazy { ColorDrawable(Color.WHITE) }
        val subjectBg = ContextCompat.getDrawable(mContext, LessonDrawables.subjectTagBg)
                ?: defaultDrawable
        val lessonTypeBg = ContextCompat.getDrawable(mContext, LessonDrawables.courseTypeTagBg)
                ?: defaultDrawable
        val drawableTagRect by lazy {
            Rect(
                    g.b(mContext, 2),
                    g.b(mContext, 2),
                    g.b(mContext, 2),
                    g.b(mContext, 2)
            )
        }
        val detailItems = buildDetailItems(item)
        // Date(long) treats startTime as epoch milliseconds.
        val date = Date(item.startTime).toFormat("MM月dd日HH:mm")
        helper.getView<TextView>(LessonIds.timeTv).text = date
        val lessonDetailList = helper.getView<RecyclerView>(LessonIds.recyclerView)
        // This first visibility is overridden by the expand-state check below, which hides the
        // list whenever the row is collapsed.
        setViewVisible(lessonDetailList, detailItems.isEmpty())

        // Maps the parsed lesson type to a label; any result other than 2, 4 or 1 falls back to
        // 答疑课.
        val lessonTypeStr = when (LessonTypeDef.Companion.parse2LessonTypeDef(item.lessonType)) {
            2 -> "正式课"
            4 -> "软测课"
            1 -> "测评课"
            else -> "答疑课"
        }
        val displaySubject = SubjectTypeDef.parseMsg(SubjectTypeDef.parser2TypeDef(item.subject))
        // Only the first character of the subject name goes into the tag; an empty name gives an
        // empty tag instead of failing on substring.
        val subjectFirstChar = if (TextUtils.isEmpty(displaySubject)) "" else displaySubject.substring(0, 1)
        // The title is built as two tags drawn on backgrounds (subject initial, then
        // classification), each followed by a space, and then the lesson name in bold with the
        // title size and color.
        val subjectInfo = build {
            absoluteSize(tagTextSize) {
                drawableSpan(
                        drawable = subjectBg,
                        drawableSize = tagTextSize,
                        drawableTextColor = tagTextColor,
                        drawableTagRect = drawableTagRect
                ) {
                    addText(subjectFirstChar)
                }
            }
            addText(" ")
            absoluteSize(tagTextSize) {
                drawableSpan(
                        drawable = lessonTypeBg,
                        drawableSize = tagTextSize,
                        drawableTextColor = tagTextColor,
                        drawableTagRect = drawableTagRect
                ) {
                    // 精准同步课 is shortened to 同步课; other classifications are shown unchanged.
                    addText(if (item.courceClassfiy == "精准同步课") "同步课" else item.courceClassfiy)
                }
            }
            addText(" ")
            style(Typeface.BOLD) {
                absoluteSize(mContext.resources.getDimension(LessonDimens.titleTextSize)) {
                    foregroundColor(mContext.colorRes(ColorRes.titleText)) {
                        addText(item.name)
                    }
                }
            }
        }
        helper.getView<TextView>(LessonIds.tvTitle).text = subjectInfo
        helper.getView<TextView>(LessonIds.teacherTv).text = "· ${item.teacherInfo.familyName}老师"
        helper.getView<TextView>(LessonIds.classNmTv).text = "· 第${item.order}节课"
        helper.getView<TextView>(LessonIds.typeTv).text = "· $lessonTypeStr"
        val arrow = helper.getView<ImageView>(LessonIds.arrowIv)
        // Restores the saved state, because a recycled holder would otherwise keep the previous
        // row's arrow and list visibility.
        if (expandStates[position] == 0) {
            arrow.setImageResource(LessonDrawables.arrowCollapsed)
            setViewVisible(lessonDetailList, true)
        } else {
            arrow.setImageResource(LessonDrawables.arrowExpanded)
            if (detailItems.isEmpty()) {
                setViewVisible(lessonDetailList, true)
            } else {
                setViewVisible(lessonDetailList, false)
            }
        }

        // The listener captures this bind's position, nested list and detailItems. It flips the
        // flag and updates the views directly, without rebinding the row.
        helper.getView<View>(LessonIds.expandLayout).setOnClickListener {
            if (expandStates[position] == 0) {
                arrow.setImageResource(LessonDrawables.arrowExpanded)
                if (detailItems.isEmpty()) {
                    setViewVisible(lessonDetailList, true)
                } else {
                    setViewVisible(lessonDetailList, false)
                }
                expandStates[position] = 1
                selectedPosition = position
            } else {
                lessonDetailList.visibility = View.GONE
                arrow.setImageResource(LessonDrawables.arrowCollapsed)
                expandStates[position] = 0
                selectedPosition = -1
            }
        }
        /* lessonDetailList 设置 adapter */
        if (lessonDetailList.itemDecorationCount == 0 && !detailItems.isEmpty()) {
            lessonDetailList.addItemDecoration(LessonDetailItemDecorationNew(lessonDetailList.context, 24))
        }
        lessonDetailList.adapter = adapter
        adapter.setNewData(detailItems)
    }

    /**
     * Only the first payload is read, and only when it is a String; any other payload type leaves
     * the row unchanged.
     */
    override fun convertPayloads(helper: BaseViewHolder, item: StudentHistoryLessonNew, payloads: MutableList<Any>) {
        if (payloads[0] is String) {
            // visi_key hides the nested list and resets the arrow, but leaves expandStates as it
            // is.
            if (payloads[0] == "visi_key") {
                val lessonDetailList = helper.getView<RecyclerView>(LessonIds.recyclerView)
                lessonDetailList.visibility = View.GONE
                helper.getView<ImageView>(LessonIds.arrowIv).setImageResource(LessonDrawables.arrowCollapsed)
            } else {
                val lessonDetailList = helper.getView<RecyclerView>(LessonIds.recyclerView)
                val adapter = lessonDetailList.adapter
                // post delays the nested notify until the view's queued work runs, so it is not
                // issued in the middle of the outer bind. The target row is whatever position
                // NewDownloadHelper reports for this lesson.
                lessonDetailList.post {
                    adapter?.notifyItemChanged(NewDownloadHelper.positionOf(item.lessonId), "progress")
                }
            }
        }
    }

    /**
     * super runs first, then 0 flags are appended after the existing ones, so the new rows line up
     * with their appended positions and start collapsed.
     */
    override fun addData(newData: Collection<StudentHistoryLessonNew>) {
        super.addData(newData)
        for (i in 0..newData.size) {
            expandStates.add(0)
        }
    }

    /**
     * Rebuilds the flags so the first lesson opens expanded and the rest start collapsed. A null
     * list returns after super has run and keeps the old flags.
     */
    override fun setNewData(data: MutableList<StudentHistoryLessonNew>?) {
        super.setNewData(data)
        data ?: return
        expandStates.clear()
        for (i in 0..data.size) {
            if (i == 0) {
                expandStates.add(1)
            } else {
                expandStates.add(0)
            }
        }
    }
}
