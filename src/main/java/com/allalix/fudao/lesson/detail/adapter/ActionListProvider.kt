/*
 * Renders one row of the lesson detail list as a horizontal strip of action buttons built from a
 * TimeTableDetail entry. convert picks one action title from the course classification and hands
 * it, with the timetable and courseware ids, to an inner RecyclerView adapter. That adapter's view
 * holder picks the icon, and its click listener routes to the matching page. The title string is
 * the shared key, matched in both bind and onClick, so a new action needs a branch in both places.
 * Navigation uses an ARouter path or a CommonPageChangeEvent on the EventBus, chosen on each click
 * by the DataSource mode.
 */
package com.allalix.fudao.lesson.detail.adapter

import android.graphics.Rect
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dravotec.widget.NiceImageView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.fudao.common.event.CommonPageChangeEvent
import com.allalix.fudao.lesson.LessonDrawables
import com.allalix.fudao.lesson.LessonIds
import com.allalix.fudao.lesson.LessonLayouts
import com.allalix.fudao.lesson.preview.KnowledgeCollusionFragment
import com.allalix.fudao.lesson.preview.PreviewBeforeClassFragment
import com.allalix.fudaoutil.extensions.view2.dp
import com.allalix.hfs.fudao.datasource.DataSource
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.api_v2.entities.TimeTableDetail
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import org.kodein.di.direct
import org.kodein.di.generic.instance

class ActionListProvider : BaseItemProvider<LessonDetailInfoMultiEntry, BaseViewHolder>() {
    override fun layout(): Int = LessonLayouts.actionListItem

    /**
     * Called on every bind of this row; the cast assumes this provider only receives entries whose
     * entry is a TimeTableDetail, otherwise it throws ClassCastException.
     */
    override fun convert(helper: BaseViewHolder, data: LessonDetailInfoMultiEntry, position: Int) {
        val detail = data.entry as TimeTableDetail
        val view = helper.getView<RecyclerView>(LessonIds.actionRecyclerView)
                .apply {
                    layoutManager = LinearLayoutManager(helper.itemView.context, LinearLayoutManager.HORIZONTAL, false)
                    // Rows are recycled, so without this check every rebind would stack another
                    // decoration and the gap would grow by another 8dp each time.
                    if (itemDecorationCount == 0) {
                        addItemDecoration(ActionSpacingDecoration(this))
                    }
                }
        // Exactly one title is added: a classification equal to "精准同步课" gives "预习资料", and any
        // other value, including a near match or an empty string, gives "知识串讲".
        val actions: MutableList<String> = mutableListOf()
        if (detail.courceClassfiy == "精准同步课") {
            actions.add("预习资料")
        } else {
            actions.add("知识串讲")
        }

        // A new adapter is created on every bind, so the buttons reflect the detail now bound
        // rather than the data of a recycled row.
        val adapter = ActionButtonAdapter(detail.id, detail.courseware, actions)
        view.adapter = adapter

    }

    /**
     * Puts 8dp to the right of every button, the last one included; the dp conversion uses the
     * RecyclerView passed to the constructor.
     */
    class ActionSpacingDecoration(val view: RecyclerView) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, itemPosition: Int, parent: RecyclerView) {
            super.getItemOffsets(outRect, itemPosition, parent)
            outRect.right = view.dp(8).toInt()
        }
    }

    /**
     * Takes the two ids used as navigation arguments and an ordered list of titles, and shows one
     * button per title.
     */
    inner class ActionButtonAdapter(val timeTableId: String, val coursewareId: String, private val mDatas: List<String>) : RecyclerView.Adapter<ActionButtonAdapter.ActionButtonViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionButtonViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(LessonLayouts.actionButtonItem, parent, false)
            return ActionButtonViewHolder(view)
        }

        override fun onBindViewHolder(vh: ActionButtonViewHolder, position: Int) {
            val title = mDatas[position]
            vh.bind(title)
            // The listener is set on each bind, so it captures the title at the current position;
            // a title with no branch below does nothing when clicked.
            vh.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    when (title) {
                        "预习资料" -> {
                            // DataSource is resolved from the Kodein container on each click, so
                            // the mode is read at click time rather than when the row was bound.
                            val bean = DataSourceKodeinHolder.module.direct.instance<DataSource>()
                            // true opens a separate activity, false swaps the page in place
                            if (bean.isActivityMode()) {
                                val postcard = ARouter.getInstance().build("/fd_lesson/previewbeforeclassactivity")
                                postcard.withString("coursewareId", coursewareId)
                                postcard.withString("timeTableId", timeTableId)
                                // This route passes flag 0, while PreviewBeforeClassProvider
                                // passes 2 to the same destination.
                                postcard.withInt("flag", 0)
                                postcard.navigation()
                            } else {
                                EventBus.post(CommonPageChangeEvent(PreviewBeforeClassFragment.newInstance(coursewareId, timeTableId, 0), "PreviewBeforeClassFragment"))
                            }
                        }
                        "知识串讲" -> {
                            // Only this branch logs an event before navigating; the other branch
                            // navigates without logging.
                            BossLogCollector.instance.logEvent("kcb_yx_zscj_click")
                            val bean = DataSourceKodeinHolder.module.direct.instance<DataSource>()
                            if (bean.isActivityMode()) {
                                // Only the courseware id is passed here; the timetable id is not
                                // sent to this page.
                                val postcard = ARouter.getInstance().build("/fd_lesson/knowledgeCollusionActivity")
                                postcard.withString("coursewareId", coursewareId)
                                postcard.navigation()
                            } else {
                                EventBus.post(CommonPageChangeEvent(KnowledgeCollusionFragment.newInstance(coursewareId), "KnowledgeCollusionFragment"))
                            }
                        }
                    }
                }
            })
        }

        override fun getItemCount(): Int {
            return mDatas.size
        }

        inner class ActionButtonViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            private var icon: NiceImageView? = view.findViewById(LessonIds.actionIcon)
            private var title: TextView? = view.findViewById(LessonIds.actionTitle)
            /**
             * Generic, but only toString of the value is used, for both the label and the icon
             * choice; with the titles built in convert, T is String. A title with no branch leaves
             * the icon unchanged.
             */
            fun <T> bind(data: T) {
                title?.apply {
                    text = data.toString()
                }
                when (data.toString()) {
                    "预习资料" -> {
                        icon?.setImageResource(LessonDrawables.previewMaterialIcon)
                    }
                    "知识串讲" -> {
                        icon?.setImageResource(LessonDrawables.knowledgeReviewIcon)
                    }

                }
            }
        }
    }



    /**
     * View type 0 ties this provider to its entries in the multi-type adapter; the providers shown
     * here use 0, 5, 1 and 2.
     */
    override fun viewType(): Int = 0
}
