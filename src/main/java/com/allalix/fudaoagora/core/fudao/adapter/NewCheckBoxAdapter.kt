/*
 * Binds strings to checkbox rows in the item_error_recyc_new layout and caps the selection at two
 * ticked boxes. Each row's NewCheckListener changes the adapter's shared selectedCount and
 * selectedStatuses, translating box text into ErrorInfo statuses that getSelectedStatuses exposes.
 */
package com.allalix.fudaoagora.core.fudao.adapter

import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.Toast
import com.quabetra.LayoutIds
import com.quabetra.ViewIds
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.hfs.fudao.datasource.channel.api.entities.ErrorInfo

class NewCheckBoxAdapter : BaseQuickAdapter<String, BaseViewHolder>(LayoutIds.item_error_recyc_new) {
    /**
     * Ticked boxes counted so far; compared with 2 before accepting another tick.
     */
    private var selectedCount = 0
    private val selectedStatuses: MutableList<Int> = ArrayList()

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.getView<CheckBox>(ViewIds.cb).apply {
            text = item
            setOnCheckedChangeListener(NewCheckListener(this, this@NewCheckBoxAdapter, item))
        }
    }

    /**
     * The backing list itself, not a copy, so it keeps changing as boxes are toggled.
     */
    fun getSelectedStatuses(): List<Int> {
        return selectedStatuses
    }

    private class NewCheckListener(
        private val checkBox: CheckBox,
        private val adapter: NewCheckBoxAdapter,
        item: String
    ) :
        CompoundButton.OnCheckedChangeListener {

        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            if (isChecked) {
                // Example: two boxes ticked, a third ticked shows the toast and is unticked. The
                // listener is cleared first so that unticking does not run the else branch and
                // drop the count to 1.
                if (adapter.selectedCount >= 2) {
                    Toast.makeText(checkBox.context, "最多选2个", Toast.LENGTH_LONG).show()
                    buttonView.setOnCheckedChangeListener(null)
                    buttonView.isChecked = false
                    buttonView.setOnCheckedChangeListener(this)
                    return
                }
                // Several ErrorInfo entries sharing the same value each add their status.
                adapter.selectedCount++
                ErrorInfo.values().forEach { errorInfo ->
                    if (errorInfo.value == checkBox.text) {
                        adapter.selectedStatuses.add(errorInfo.status)
                    }
                }
            } else {
                // Unticking decrements the count and removes one occurrence of each matching
                // status.
                adapter.selectedCount--
                ErrorInfo.values().forEach { errorInfo ->
                    if (errorInfo.value == checkBox.text) {
                        adapter.selectedStatuses.remove(errorInfo.status)
                    }
                }
            }
        }
    }
}
