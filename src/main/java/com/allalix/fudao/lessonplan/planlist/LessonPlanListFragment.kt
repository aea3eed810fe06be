/*
 * Shows a lesson plan as an expandable three-level list built from a container held in the shared
 * PackagePlanLoadMoreHolder singleton. The container must be stored there before this fragment's
 * activity is created, because it is read once in onActivityCreated. The tree is flattened into
 * items on a background thread, and the adapter is created on the UI thread. The holder is cleared
 * in onDestroy.
 */
package com.allalix.fudao.lessonplan.planlist

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.allalix.fudao.lesson.LessonIds
import com.allalix.fudao.lesson.LessonLayouts
import com.allalix.fudao.lessonplan.detail.adapter.LessonPlanExpandableItemAdapter
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PackagePlanLoadMoreContainer
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PointSnapshot
import com.allalix.hfs.fudao.datasource.repositories.entities.LessonPlanLv0
import com.allalix.hfs.fudao.datasource.repositories.entities.LessonPlanLv1
import com.allalix.hfs.fudao.datasource.repositories.entities.LessonPlanLv2
import com.allalix.yxdnaui.YxTitleBar1b
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class LessonPlanListFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(LessonLayouts.fragmentLessonPlanList, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<YxTitleBar1b>(LessonIds.titleBar).leftIconView.onClick {
            // popBackStack returns Unit, so the activity's back press runs only when there is no
            // parent fragment or child manager.
            parentFragment?.childFragmentManager?.popBackStack() ?: activity?.onBackPressed()
        }
        // Without a container nothing is built, and the list stays without an adapter.
        val container = PackagePlanLoadMoreHolder.instance.container ?: return
        // The list is filled only by the background task and is handed to the adapter afterwards,
        // so the two threads never use it at the same time.
        val items = mutableListOf<MultiItemEntity>()

        doAsync {
            buildItems(items, container)
            uiThread {
                // The view may already be destroyed when the background work finishes; in that
                // case the result is dropped.
                val root = view ?: return@uiThread
                val rv = root.findViewById<RecyclerView>(LessonIds.planList)
                val adapter: BaseQuickAdapter<MultiItemEntity, BaseViewHolder> = LessonPlanExpandableItemAdapter(items)
                adapter.bindToRecyclerView(root.findViewById(LessonIds.planList))
                rv.adapter = adapter
            }
        }
    }

    /**
     * Builds top-level rows with one child per leaf point, and each child has exactly one detail
     * item. Positional keys join the loop indices, so book 0, point 1, child 2 and grandchild 3
     * give "0123". If the mode matches neither string, items stays empty.
     */
    fun buildItems(items: MutableList<MultiItemEntity>, container: PackagePlanLoadMoreContainer) {
        // Both counters run across the whole container and are never reset per row.
        var lv0Count = 0
        var lv1Count = 0
        if (container.mode == "同步") {
            container.books.forEachIndexed { index0, bookPoint ->
                bookPoint.points.forEachIndexed { index1, pointItem ->
                    ++lv0Count
                    val lv0 = LessonPlanLv0(
                        pointItem.name,
                        pointItem.totalPeriod,
                        pointItem.examComment,
                         String.format("%02d", lv0Count),
                        "$index0$index1")
                    pointItem.child.forEachIndexed { index2, pointItem2lv1 ->
                        pointItem2lv1.child.forEachIndexed { index3, pointItem2lv2 ->
                            ++lv1Count
                            val lv1 = LessonPlanLv1(pointItem2lv2.name,
                                pointItem2lv2.totalPeriod,
                                pointItem2lv2.examComment,
                                lv1Count <= 2, "$index0$index1$index2$index3")
                            // Snapshots are keyed by the id concatenated with the level. A missing
                            // entry falls back to a default PointSnapshot, so every leaf still
                            // gets a detail item.
                            var snapshot = container.pointMap["${pointItem2lv2.id}${pointItem2lv2.level}"]
                            if (snapshot == null) {
                                snapshot = PointSnapshot()
                            }
                            val lv2 = LessonPlanLv2(
                                pointItem2lv2.name, snapshot.viewPres, snapshot.viewAfters,
                                snapshot.cardPres, snapshot.cardAfters, snapshot.recordVideos,
                                snapshot.colorNotes, lv1Count <= 2, "$index0$index1$index2$index3"
                            )
                            lv1.addSubItem(lv2)
                            lv0.addSubItem(lv1)
                        }

                    }
                    items.add(lv0)
                }
            }
        }
        // In this mode the point level is skipped: each child of a point becomes its own top-level
        // row, and its children become the leaves.
        if (container.mode == "冲刺") {
            container.books.forEachIndexed { index0, bookPoint ->
                bookPoint.points.forEachIndexed { index1, pointItem ->
                    pointItem.child.forEachIndexed { index2, pointItem2lv1 ->
                        ++lv0Count
                        val lv0 = LessonPlanLv0(
                            pointItem2lv1.name,
                            pointItem2lv1.totalPeriod,
                            pointItem2lv1.examComment,
                            String.format("%02d", lv0Count),
                            "$index0$index1$index2")
                        pointItem2lv1.child.forEachIndexed { index3, pointItem2lv2 ->
                            ++lv1Count
                            val lv1 = LessonPlanLv1(pointItem2lv2.name,
                                pointItem2lv2.totalPeriod,
                                pointItem2lv2.examComment,
                                lv1Count <= 2, "$index0$index1$index2$index3")
                            var snapshot = container.pointMap["${pointItem2lv2.id}${pointItem2lv2.level}"]
                            if (snapshot == null) {
                                snapshot = PointSnapshot()
                            }
                            val lv2 = LessonPlanLv2(
                                pointItem2lv2.name, snapshot.viewPres, snapshot.viewAfters,
                                snapshot.cardPres, snapshot.cardAfters, snapshot.recordVideos,
                                snapshot.colorNotes, lv1Count <= 2, "$index0$index1$index2$index3"
                            )
                            lv1.addSubItem(lv2)
                            lv0.addSubItem(lv1)
                        }
                        // Each row is added after all of its leaves are attached.
                        items.add(lv0)
                    }

                }
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared container so that a later instance will not render stale data; the
        // next screen must set it again.
        PackagePlanLoadMoreHolder.instance.container = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
