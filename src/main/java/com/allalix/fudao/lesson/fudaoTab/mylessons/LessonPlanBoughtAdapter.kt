/*
 * Binds a mixed list of teaching packages (view type 0) and their project steps (view type 1) in a
 * two-level list. Each package row shows its progress badge and either a record button or an
 * expand arrow, and a tap on the row expands or collapses it. Each step row draws timeline
 * connectors, a progress marker and one action button. That button opens learning records for
 * one-on-one projects and plays videos for any other type. The button's actions go out through the
 * two constructor callbacks; no state is kept beyond the bound items.
 */
package com.allalix.fudao.lesson.fudaoTab.mylessons

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.allalix.fudao.lesson.R
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.Project
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TcpProjectType
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TcpUnitProgress
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TcpUnitProjectProgress
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TeachingPackage
import com.allalix.fudaoutil.extensions.view2.colorRes
import com.allalix.hfs.fudao.extensions.view.onClick

/**
 * Both callbacks default to no-ops, so a caller that passes neither gets rows whose buttons do
 * nothing. showLessonRecord receives a lesson id list. showVideo receives the project name, the
 * subject and the video ids.
 */
class LessonPlanBoughtAdapter(
        private val showLessonRecord: (List<String>) -> Unit = {},
        private val showVideo: (String, Int, List<String>) -> Unit = { _, _, _ -> }
) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(listOf()) {
    // The type numbers must match what each item's itemType returns; convert casts by these same
    // numbers.
    init {
        addItemType(0, R.layout.item_lesson_plan)
        addItemType(1, R.layout.item_plan_step)
    }

    // Dispatches on the holder's view type and casts the item to match. An item whose itemType
    // disagrees with its class fails the cast at runtime.
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (helper.itemViewType) {
            0 -> {
                helper.getView<LinearLayout>(R.id.backgroundLl).setBackgroundResource(R.drawable.details_img_bg)
                val tp = item as TeachingPackage
                helper.setText(R.id.lessonNumber, tp.curPosition)
                        .setText(R.id.lessonNameTv, tp.unitName)
                        .setText(R.id.lessonNameTime, "(${tp.totalPeriod}课时)")
                        .setText(R.id.studyStatusTv, "尚未学")
                        .setText(R.id.lessonDescribeTv, tp.description)
                helper.getView<TextView>(R.id.studyStatusTv).visibility = View.VISIBLE
                // A package with lessons shows the record button instead of the arrow. Otherwise
                // it shows the arrow and hides the record button.
                if (tp.lessons.isNotEmpty()) {
                    helper.getView<ImageView>(R.id.expandIv).visibility = View.GONE
                    helper.getView<TextView>(R.id.recordTv).visibility = View.VISIBLE
                    helper.getView<TextView>(R.id.recordTv).onClick {
                        showLessonRecord(tp.lessons)
                    }
                } else {
                    helper.getView<ImageView>(R.id.expandIv).visibility = View.VISIBLE
                    helper.getView<TextView>(R.id.recordTv).visibility = View.GONE
                }

                // Runs after the lessons check, so a package with no projects never shows the
                // arrow. A package with neither lessons nor projects shows neither control.
                if (tp.project.isEmpty()) {
                    helper.getView<ImageView>(R.id.expandIv).visibility = View.GONE
                }

                if (tp.isExpanded) {
                    helper.getView<ImageView>(R.id.expandIv).setImageResource(R.drawable.details_icon_up)
                } else {
                    helper.getView<ImageView>(R.id.expandIv).setImageResource(R.drawable.details_icon_down)
                }

                // Any progress value other than the three listed, such as a not-yet-started one,
                // falls to the grey "not yet learned" style.
                when (tp.progress) {
                    TcpUnitProgress.WILL_BE_LEARN -> {
                        helper.setText(R.id.studyStatusTv, "即将学")
                        helper.setTextColor(R.id.studyStatusTv, mContext.colorRes(R.color.r01))
                        helper.getView<TextView>(R.id.studyStatusTv).setBackgroundResource(R.drawable.shape_status_coming_soon)
                    }
                    TcpUnitProgress.LEARNING -> {
                        helper.setText(R.id.studyStatusTv, "正在学")
                        helper.setTextColor(R.id.studyStatusTv, mContext.colorRes(R.color.y07))
                        helper.getView<TextView>(R.id.studyStatusTv).setBackgroundResource(R.drawable.shape_status_doing)
                    }
                    TcpUnitProgress.HAVE_LEARNED -> {
                        helper.setText(R.id.studyStatusTv, "已学完")
                        helper.setTextColor(R.id.studyStatusTv, mContext.colorRes(R.color.c07))
                        helper.getView<TextView>(R.id.studyStatusTv).setBackgroundResource(R.drawable.shape_status_done)
                    }
                    else -> {
                        helper.setText(R.id.studyStatusTv, "尚未学")
                        helper.setTextColor(R.id.studyStatusTv, mContext.colorRes(R.color.g01))
                        helper.getView<TextView>(R.id.studyStatusTv).setBackgroundResource(R.drawable.shape_status_todo)
                    }
                }

                // adapterPosition is read when the click happens, not at bind time. The position
                // then stays correct after sub-rows are inserted or removed above this row. The
                // arrow icon only changes on the next bind.
                helper.itemView.onClick {
                    with(helper.adapterPosition) {
                        if (tp.isExpanded) {
                            collapse(this)
                        } else {
                            expand(this)
                        }
                    }
                }
            }
            1 -> {
                val project = item as Project

                with(helper) {
                    setText(R.id.lessonDescribeTv, project.name)
                    // A null project type leaves the name text null.
                    setText(R.id.lessonNameTv, project.type?.text())
                    getView<TextView>(R.id.stepStatusTv).visibility = View.VISIBLE

                    // The first and last steps hide their outer connector, so the timeline line
                    // does not run past the ends.
                    getView<View>(R.id.upLineView).visibility = if (project.isTop) View.GONE else View.VISIBLE
                    getView<View>(R.id.downLineView).visibility = if (project.isBottom) View.GONE else View.VISIBLE
                    // Registers the record button with the adapter's child-click mechanism. The
                    // same view also gets a direct click handler further down.
                    addOnClickListener(R.id.recordTv)

                    // Sets the marker and a default button visibility from progress. The type
                    // checks below then override the button's visibility.
                    when (project.progress) {
                        TcpUnitProjectProgress.NOT_YET_LEARN -> {
                            getView<TextView>(R.id.stepStatusTv).visibility = View.GONE
                            getView<ImageView>(R.id.studyStatusIv).visibility = View.GONE
                            getView<TextView>(R.id.recordTv).visibility = View.GONE
                        }
                        TcpUnitProjectProgress.WILL_BE_LEARN -> {
                            setText(R.id.stepStatusTv, "即将学")
                            getView<TextView>(R.id.stepStatusTv).setTextColor(mContext.colorRes(R.color.r01))
                            Glide.with(mContext).load(R.drawable.tutor_icon_time)
                                    .into(getView<ImageView>(R.id.studyStatusIv))
                            getView<TextView>(R.id.stepStatusTv).visibility = View.VISIBLE
                            getView<ImageView>(R.id.studyStatusIv).visibility = View.VISIBLE
                            getView<TextView>(R.id.recordTv).visibility = View.GONE
                        }
                        TcpUnitProjectProgress.LEARNING -> {
                            setText(R.id.stepStatusTv, "正在学")
                            getView<TextView>(R.id.stepStatusTv).setTextColor(mContext.colorRes(R.color.y07))
                            Glide.with(mContext).load(R.drawable.tutor_icon_zzx)
                                    .into(getView<ImageView>(R.id.studyStatusIv))
                            getView<TextView>(R.id.stepStatusTv).visibility = View.VISIBLE
                            getView<ImageView>(R.id.studyStatusIv).visibility = View.VISIBLE
                            getView<TextView>(R.id.recordTv).visibility = View.GONE
                        }
                        TcpUnitProjectProgress.HAVE_LEARNED -> {
                            getView<TextView>(R.id.stepStatusTv).visibility = View.GONE
                            getView<ImageView>(R.id.studyStatusIv).visibility = View.GONE
                            getView<TextView>(R.id.recordTv).visibility = View.VISIBLE

                        }
                    }
                    // For one-on-one projects, the button shows only if there are lessons and the
                    // progress is learning or learned. For example, a LEARNING project with two
                    // lessons is hidden by the switch above and shown again here. A project with
                    // lessons but another progress keeps the switch's choice, and no lessons
                    // always hides it.
                    if (project.type == TcpProjectType.ONE_V_ONE) {
                        if (project.lessons.isNotEmpty()) {
                            if (project.progress == TcpUnitProjectProgress.HAVE_LEARNED
                                    || project.progress == TcpUnitProjectProgress.LEARNING
                            ) {
                                getView<TextView>(R.id.recordTv).visibility = View.VISIBLE
                            }
                        } else {
                            getView<TextView>(R.id.recordTv).visibility = View.GONE
                        }
                        getView<TextView>(R.id.recordTv).text = "学习记录"
                        getView<TextView>(R.id.recordTv).onClick {
                            showLessonRecord(project.lessons)
                        }
                    } else {
                        // For any other type, visibility depends only on whether videos exist,
                        // whatever the progress. For example, a NOT_YET_LEARN project with one
                        // video still shows the watch button.
                        if (project.videoInfo.isNotEmpty()) {
                            getView<TextView>(R.id.recordTv).visibility = View.VISIBLE
                        } else {
                            getView<TextView>(R.id.recordTv).visibility = View.GONE
                        }
                        getView<TextView>(R.id.recordTv).text = "立即观看"
                        getView<TextView>(R.id.recordTv).onClick {
                            // Only the video ids are passed on, in videoInfo order.
                            showVideo(project.name, project.subject, project.videoInfo.map { it.id })
                        }

                    }
                }
            }
        }


    }
}
