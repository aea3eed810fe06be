/*
 * Shows a bottom dialog of subject names with at most one selected, and passes the chosen index to
 * onConfirm. The selection lives in the local selectPosition, which the row click handlers and the
 * confirm button share; -1 means nothing is selected. Cancel or a touch outside closes the dialog
 * without calling onConfirm.
 */
package com.allalix.fudao.lessonplan.detail.dialog

import android.app.Activity
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.fudao.lesson.R
import com.allalix.fudaoutil.extensions.screenHeight
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.widget.BottomDialog
import kotlinx.android.synthetic.main.layout_bottom_dialog_c.view.*
import org.jetbrains.anko.dip

object SubjectDialog {

    /**
     *显示科目选择view
     */
    fun show(
        activity: Activity,
        subjects: List<String>,
        onConfirm: ((Int) -> Unit)
    ) {
        val context = activity.applicationContext
        val dialog = BottomDialog(activity)
        // -1 stands for no selection.
        var selectPosition = -1

        dialog.setContent(R.layout.layout_bottom_dialog_c) { gView, dialog ->
            gView.findViewById<TextView>(R.id.title).text = "选择科目"

            val confirmTv = gView.confirmTv
            // Confirm stays enabled only while a row is selected, so a tap on it does not hand -1
            // to onConfirm.
            confirmTv.isEnabled = false
            gView.recyclerView.apply {
                setBackgroundResource(R.color.c03)
                // This caps the list at half the screen minus 120dp. For example, a 1920px screen
                // at density 3 gives 960 - 360 = 600px.
                setMaxHeight(context.screenHeight / 2 - dip(120))
                layoutManager = LinearLayoutManager(context)
                val dividerItemDecoration =
                    DividerItemDecoration(context, DividerItemDecoration.VERTICAL).also {
                        val drawable =
                            ContextCompat.getDrawable(context, R.drawable.recyclerview_divider_half)
                        // If the divider resource cannot be loaded, the decoration keeps its
                        // default drawable.
                        if (drawable != null) {
                            it.setDrawable(drawable)
                        }
                    }
                addItemDecoration(dividerItemDecoration)
                adapter = object :
                    BaseQuickAdapter<String, BaseViewHolder>(
                        R.layout.item_choose_subject,
                        subjects
                    ) {
                    override fun convert(helper: BaseViewHolder, item: String) {
                        helper.setText(R.id.name, item)
                        val itemView = helper.getView<ImageView>(R.id.selectImage)
                        // The selected state is recomputed on every bind, so recycled rows do not
                        // keep a stale selection.
                        itemView.isSelected = selectPosition == helper.adapterPosition

                        itemView.setOnClickListener {
                            itemView.isSelected = !itemView.isSelected
                            // Tapping the selected row clears it to -1. Tapping another, such as
                            // row 4 while row 2 is selected, sets 4, and the rebind below unmarks
                            // row 2.
                            selectPosition = if (itemView.isSelected) {
                                helper.adapterPosition
                            } else {
                                -1
                            }
                            confirmTv.isEnabled = selectPosition != -1
                            notifyDataSetChanged()
                        }
                    }
                }

            }
            gView.cancelTv.onClick {
                dialog.dismiss()
            }
            gView.confirmTv.onClick {
                // The index into subjects is passed, not the subject string.
                onConfirm.invoke(selectPosition)
                dialog.dismiss()
            }
        }
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }
}
