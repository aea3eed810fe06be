/*
 * Binds study-plan capsule entries into a multi-type list, choosing one of three row layouts from
 * the type each item reports. convert sends each row to a bind method. The tags row and the status
 * row both fill the title, mission, correct-rate and knowledge texts and a status badge, and the
 * tags row also builds a three-column tag grid. The simple row sets only the title. addScoreHeader
 * is called separately to put a three-score header above the rows, and its explain link opens a
 * dialog styled with lazily resolved sizes and colors.
 */
package com.allalix.fudao.plan.study

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.fudao.lesson.LayoutRes
import com.allalix.fudao.lesson.LessonColorRes
import com.allalix.fudao.lesson.LessonDimenRes
import com.allalix.fudao.lesson.LessonDrawableRes
import com.allalix.fudao.lesson.LessonIdRes
import com.allalix.fudao.plan.GrowthStudyPlanTagAdapter
import com.allalix.fudao.plan.GrowthStudyPlanTagPool
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.fudaoview.weight.GridSpacingItemDecoration
import com.allalix.fudaoview.weight.span.build
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GrowthCapsuleLearn
import com.allalix.yxdnaui.dialog1b
import org.jetbrains.anko.dip

/**
 * Keeps the fragment only to host the explain dialog; the adapter starts with an empty list.
 */
internal class GrowthAllStudyPlanAdapter(private val contextFragment: Fragment) : BaseMultiItemQuickAdapter<GrowthCapsuleLearn, BaseViewHolder>(emptyList()) {

    /**
     * Links each type id to its row layout, so these ids must match the types the items report.
     */
    init {
        addItemType(TAGS_ITEM, LayoutRes.item_all_study_plan_01)
        addItemType(SIMPLE_ITEM, LayoutRes.item_all_study_plan_02)
        addItemType(STATUS_ITEM, LayoutRes.item_all_study_plan_03)
    }

    override fun convert(helper: BaseViewHolder, item: GrowthCapsuleLearn) {
        // A type other than the three constants matches no branch, and its row is left unbound.
        when (helper.itemViewType) {
            TAGS_ITEM -> bindTagsItem(helper, item)
            SIMPLE_ITEM -> bindSimpleItem(helper, item)
            STATUS_ITEM -> bindStatusItem(helper, item)
        }
    }

    private fun bindStatusItem(holder: BaseViewHolder, learn: GrowthCapsuleLearn) {
        holder.setText(LessonIdRes.taskProgressTv, learn.missionDec)

        holder.setText(LessonIdRes.correctRateTv, learn.correctRateDec)
        holder.setText(LessonIdRes.knowledgePointTv, learn.knowledgeDec)
        holder.setText(LessonIdRes.capsuleTitleTv, learn.name)

        val statusTagTv = holder.getView<TextView>(LessonIdRes.tagTv)
        // Only the exact string "done" counts as finished; any other value gets the studying
        // badge. The same test picks the background, label and text color.
        statusTagTv.background = when (learn.learnStatus) {
            "done" -> ContextCompat.getDrawable(mContext, LessonDrawableRes.shape_study_plan_finish_study_tag)
            else -> ContextCompat.getDrawable(mContext, LessonDrawableRes.shape_study_plan_studying_tag)
        }
        statusTagTv.text = when (learn.learnStatus) {
            "done" -> "已学完"
            else -> "正在学"
        }
        statusTagTv.setTextColor(ContextCompat.getColor(mContext, when (learn.learnStatus) {
            "done" -> LessonColorRes.c25
            else -> LessonColorRes.c01
        }))
    }

    private fun bindSimpleItem(holder: BaseViewHolder, learn: GrowthCapsuleLearn) {
        holder.setText(LessonIdRes.capsuleTitleTv, learn.name)
    }

    private fun bindTagsItem(holder: BaseViewHolder, learn: GrowthCapsuleLearn) {
        holder.setText(LessonIdRes.taskProgressTv, learn.missionDec)
        holder.setText(LessonIdRes.correctRateTv, learn.correctRateDec)
        holder.setText(LessonIdRes.knowledgePointTv, learn.knowledgeDec)
        holder.setText(LessonIdRes.capsuleTitleTv, learn.name)

        val tagsRecyclerView = holder.getView<RecyclerView>(LessonIdRes.tagsRecyclerView)
        // A new layout manager and tag adapter are set on every bind because the holder may be
        // reused for another entry. setRecycleChildrenOnDetach hands tag views back to the pool
        // set below when the grid detaches.
        tagsRecyclerView.layoutManager = GridLayoutManager(mContext, 3).apply {
            setRecycleChildrenOnDetach(true)
        }
        tagsRecyclerView.setRecycledViewPool(GrowthStudyPlanTagPool.sharedPool())
        // A reused holder keeps its decoration, so adding one only when none exists keeps spacing
        // from stacking up across rebinds.
        if (tagsRecyclerView.itemDecorationCount <= 0) {
            tagsRecyclerView.addItemDecoration(GridSpacingItemDecoration(
                    3,
                    mContext.dip(12),
                    mContext.dip(9),
                    false
            ))
        }
        tagsRecyclerView.adapter = GrowthStudyPlanTagAdapter().apply { setNewData(learn.tags) }

        val statusTagTv = holder.getView<TextView>(LessonIdRes.tagTv)
        statusTagTv.background = when (learn.learnStatus) {
            "done" -> ContextCompat.getDrawable(mContext, LessonDrawableRes.shape_study_plan_finish_study_tag)
            else -> ContextCompat.getDrawable(mContext, LessonDrawableRes.shape_study_plan_studying_tag)
        }
        statusTagTv.text = when (learn.learnStatus) {
            "done" -> "已学完"
            else -> "正在学"
        }
        statusTagTv.setTextColor(ContextCompat.getColor(mContext, when (learn.learnStatus) {
            "done" -> LessonColorRes.c25
            else -> LessonColorRes.c01
        }))
    }

    /**
     * At least three scores are needed, because indexes 0 to 2 are read directly and fewer throw
     * an index error; any extra scores are ignored. Each call inflates and adds one more header.
     */
    @SuppressLint("SetTextI18n")
    fun addScoreHeader(context: Context, vararg scores: String) {
        // With a null parent, the header is inflated unattached so addHeaderView can place it, and
        // the root's XML layout params are not applied.
        val header = LayoutInflater
                .from(context)
                .inflate(LayoutRes.layout_growth_all_study_plan, null)

        val colorRed = ContextCompat.getColor(context, LessonColorRes.c25)
        val size15 = context.resources.getDimension(LessonDimenRes.T04)
        // Each score is its text in style 1, followed by a 分 suffix in color c25 at the T04 size.
        // For example, "86" shows as 86 and then the styled 分.
        header.findViewById<TextView>(LessonIdRes.score01).text = build {
            style(1) {
                addText(scores[0])
            }
            absoluteSize(size15) {
                foregroundColor(colorRed) {
                    addText("分")
                }
            }
        }
        header.findViewById<TextView>(LessonIdRes.score02).text = build {
            style(1) {
                addText(scores[1])
            }
            absoluteSize(size15) {
                foregroundColor(colorRed) {
                    addText("分")
                }
            }
        }
        header.findViewById<TextView>(LessonIdRes.score03).text = build {
            style(1) {
                addText(scores[2])
            }
            absoluteSize(size15) {
                foregroundColor(colorRed) {
                    addText("分")
                }
            }
        }

        header.findViewById<TextView>(LessonIdRes.explainTv).onClick {
            // The dialog gets the second and third scores, which fill its first and second rows.
            showExplainDialog(context,scores[1], scores[2])
        }

        addHeaderView(header)
    }

    /**
     * Needs at least two values: ss[0] and ss[1] each fill one row in the big size and color,
     * followed by 分 in the small size and color.
     */
    private fun showExplainDialog(context: Context, vararg ss: String) {
        val dialogView = View.inflate(context, LayoutRes.dialog_explain, null)
        dialogView.findViewById<TextView>(LessonIdRes.scoreOneRightTv).text = build {
            absoluteSize(bigSize) {
                foregroundColor(bigColor) {
                    addText(ss[0])
                }
            }
            absoluteSize(smallSize) {
                foregroundColor(smallColor) {
                    addText("分")
                }
            }
        }
        dialogView.findViewById<TextView>(LessonIdRes.scoreTwoRightTv).text = build {
            absoluteSize(bigSize) {
                foregroundColor(bigColor) {
                    addText(ss[1])
                }
            }
            absoluteSize(smallSize) {
                foregroundColor(smallColor) {
                    addText("分")
                }
            }
        }
        contextFragment.dialog1b {
            setDialogTitle("预测说明")
            positiveButton("我知道了")
            setContentView(dialogView)
        }.apply {
            // With outside-touch cancel turned off, a tap beside the dialog does not close it.
            dialog.setCanceledOnTouchOutside(false)
        }.show()
    }

    /**
     * Read from mContext on first use and then cached for the life of the adapter.
     */
    private val bigSize by lazy { mContext.resources.getDimension(LessonDimenRes.T07) }
    private val smallSize by lazy { mContext.resources.getDimension(LessonDimenRes.T04) }
    private val bigColor by lazy { ContextCompat.getColor(mContext, LessonColorRes.r25) }
    private val smallColor by lazy { ContextCompat.getColor(mContext, LessonColorRes.c12) }

    companion object {
        /**
         * These ids must be distinct, because init links each one to a single layout and convert
         * dispatches on them.
         */
        private const val TAGS_ITEM = 0
        private const val SIMPLE_ITEM = 1
        private const val STATUS_ITEM = 2
    }
}
