/*
 * Builds and shows a bottom sheet listing ClassService entries, each with its name and intro under
 * a title. Every call creates a new BottomDialog: bindView fills the inflated layout, caps the
 * list height, hides the separator on the last row and makes the close icon dismiss. The cancel
 * flags are set before show().
 */
package com.allalix.fudao.lessonplan.detail.dialog

import android.app.Activity
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.fudao.lesson.LessonIds
import com.allalix.fudao.lesson.LessonLayouts
import com.allalix.fudaoutil.extensions.getScreenHeight
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.fudaoview.weight.BottomDialog
import com.allalix.fudaoview.weight.MaxHeightRecyclerView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ClassService
import org.jetbrains.anko.dip

object ServiceDialog {

    fun show(activity: Activity, classService: List<ClassService>, title: String = "服务") {
        // The application context supplies the screen height and layout manager, while the dialog
        // itself is built on the activity.
        val context = activity.applicationContext
        BottomDialog(activity).apply {
            bindView(LessonLayouts.dialogService) { view, dialog ->
                view.findViewById<TextView>(LessonIds.title).text = title
                view.findViewById<MaxHeightRecyclerView>(LessonIds.serviceList).apply {
                    // Caps the list at half the screen height minus 50dp. For
                    // example, a 1920 screen gives 960 minus that value.
                    setMaxHeight((getScreenHeight(context) / 2) - this.context.dip(50))
                    layoutManager = LinearLayoutManager(context)
                    adapter = object : BaseQuickAdapter<ClassService, BaseViewHolder>(LessonLayouts.itemService, classService) {
                        override fun convert(helper: BaseViewHolder, item: ClassService) {
                            // Uses the same renaming as PadServiceDialog: only that exact name
                            // gets the fixed substitute label.
                            val title = if (item.name == "智能作业") {
                                "智能练习"
                            } else {
                                item.name
                            }
                            helper.setText(LessonIds.name, title)
                                    .setText(LessonIds.desc, item.intro)
                            // Views are recycled, so the separator is reset to VISIBLE on other
                            // rows; with 4 services only position 3 hides it.
                            if (helper.adapterPosition == classService.size - 1) {
                                helper.getView<View>(LessonIds.line).visibility = View.GONE
                            } else
                                helper.getView<View>(LessonIds.line).visibility = View.VISIBLE
                        }

                    }
                }

                // Dismisses the dialog instance that bindView hands to this block.
                view.findViewById<ImageView>(LessonIds.close).onClick {
                    dialog.dismiss()
                }
            }
            cancelLisEnable = true
            cancelable = true
        }.show()
    }
}
