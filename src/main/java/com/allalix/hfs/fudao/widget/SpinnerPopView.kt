/*
 * A CheckBox that opens a ListPopupWindow list anchored below itself. setItems builds the popup
 * and installs the click handler that shows or dismisses it, so nothing happens on a click before
 * setItems runs. Picking an item copies its text into the box and reports the matching item.
 * Dismissing the popup unchecks the box, so the box stays checked only while the list is open.
 */
package com.allalix.hfs.fudao.widget

import android.content.Context
import android.support.v7.widget.ListPopupWindow
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox

import com.common.ui.res.R

class SpinnerPopView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : CheckBox(context, attrs, defStyleAttr) {

    var onClickListener: (() -> Unit)? = null

    private lateinit var pop: ListPopupWindow

    fun <Data> setItems(list: List<Data>, itemTextProvider: (list: List<Data>) -> List<String>,
                        onItemClick: (Data) -> Unit) {

        // The provider must return one string per item, in the same order. A click at position 2
        // shows texts[2] and reports list[2].
        val texts = itemTextProvider(list)

        val adapter = ArrayAdapter(context, R.layout.item_ask_spinner, texts)
        with(ListPopupWindow(context)) {
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            anchorView = this@SpinnerPopView
            isModal = true
            setAdapter(adapter)

            setOnItemClickListener { _, _, position, _ ->
                this@SpinnerPopView.text = texts[position]
                onItemClick(list[position])
                dismiss()
            }

            setOnDismissListener {
                this@SpinnerPopView.isChecked = false
            }

            // Each call replaces the popup, so the latest list is the one shown.
            this@SpinnerPopView.pop = this
        }

        setOnClickListener {
            onClickListener?.invoke()
            if (pop.isShowing) {
                pop.dismiss()
            } else {
                pop.show()
            }
        }
    }
}
