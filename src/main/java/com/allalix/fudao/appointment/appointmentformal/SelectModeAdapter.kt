/*
 * Shows mode strings as selectable rows and highlights the row that matches the current mode.
 * Tapping a row makes it the mode, passes it to onItemClick, then redraws all rows.
 */
package com.allalix.fudao.appointment.appointmentformal

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.fudao.appointment.R
import com.allalix.hfs.fudao.extensions.view.onClick

class SelectModeAdapter(val onItemClick: (String) -> Unit = {}) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_select_teacher) {

    // Starts as 同步, so a row with that text is highlighted before any tap. If no item equals it,
    // no row is highlighted.
    private var mode:String = "同步"

    override fun convert(helper: BaseViewHolder, item: String) {
        val teacherInfoTv = helper.getView<TextView>(R.id.teacher_infoTv)
        teacherInfoTv.text = item
        // Equal strings all match, so duplicate items are highlighted together.
        teacherInfoTv.isSelected = mode == item
        helper.itemView.onClick {
            mode = item
            onItemClick(item)
            // Rebinds every row, which clears the highlight on the row that was selected before.
            notifyDataSetChanged()
        }
    }
}
