/*
 * Shows a single-column options picker of subject names inside the given parent view and reports
 * the chosen row to the caller's listener as a title plus a subject code string. The constructor
 * fills the item list first and then builds the picker, because the picker and the select listener
 * both read that list. Confirming reads the selection through the select listener, and every
 * dismissal is forwarded to the callback set with setDismissListener.
 */
package com.allalix.fudao.bussiness.pickers

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.ViewGroup
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnDismissListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.allalix.fudao.api.R
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.SubjectTypeDef

/**
 * The listener gets (title, code): a subject label and its code, or "科目" and null when the first
 * row is chosen.
 */
class SubjectPicker(val context: Context, private val parent: ViewGroup, private val listener: (title: String?, dataStr: String?) -> Unit) {

    /**
     * Row order in the picker is this list's order, so a picker index can be used directly as an
     * index here.
     */
    private val items = mutableListOf<String>()

    private lateinit var mPickerOptions: OptionsPickerView<String>
    /**
     * Starts as a no-op, so dismissing before setDismissListener is called does nothing extra.
     */
    private var subjetPickerDismissListener: () -> Unit = {}

    /**
     * Only the first index matters because the picker has one column.
     */
    private val optionsSelectListener = OnOptionsSelectListener { indexOne, _, _, _ ->
        val key = items[indexOne]
        if (key == "全部") {
            listener("科目", null)
        } else {
            listener(key, getSubjectCodeAt(indexOne))
        }
    }

    init {
        initItems()
        initPicker()
    }

    fun setDismissListener(listener: () -> Unit) {
        this.subjetPickerDismissListener = listener
    }

    fun show() {
        mPickerOptions.show()
    }

    fun dismiss() {
        mPickerOptions.dismiss()
    }

    /**
     * The subject codes are added in this order, which sets the display order. getSubjectCodeAt
     * turns a label back into a code, so no codes are stored here.
     */
    private fun initItems() {
        items.add("全部")
        items.add(SubjectTypeDef.parseMsg(2))
        items.add(SubjectTypeDef.parseMsg(3))
        items.add(SubjectTypeDef.parseMsg(1))
        items.add(SubjectTypeDef.parseMsg(4))
        items.add(SubjectTypeDef.parseMsg(5))
        items.add(SubjectTypeDef.parseMsg(9))
        items.add(SubjectTypeDef.parseMsg(8))
        items.add(SubjectTypeDef.parseMsg(6))
        items.add(SubjectTypeDef.parseMsg(7))
        items.add(SubjectTypeDef.parseMsg(10))
    }

    private fun initPicker() {
        val builder = OptionsPickerBuilder(context, optionsSelectListener)
        // The button handlers run only on click, after build() has set mPickerOptions, so the
        // lateinit field is ready. Cancel only closes the picker. Confirm calls returnData, which
        // sends the current row to optionsSelectListener, and then closes it.
        builder.setLayoutRes(R.layout.dialog_picker_options, { v ->
            val pickerTitle = v.findViewById<TextView>(R.id.pickerTitle)
            val cancelBtn = v.findViewById<TextView>(R.id.cancelBtn)
            val confirmBtn = v.findViewById<TextView>(R.id.okBtn)

            pickerTitle.text = "选择科目"
            cancelBtn.setOnClickListener { mPickerOptions.dismiss() }

            confirmBtn.setOnClickListener {
                mPickerOptions.returnData()
                mPickerOptions.dismiss()
            }
        })

        builder
                .setDecorView(parent)
                .setSelectOptions(0, 0, 0)
                .setDividerColor(ContextCompat.getColor(context, R.color.c03))
                .setCyclic(false, false, false)
                .setContentTextSize(17)
                .setTextColorCenter(ContextCompat.getColor(context, R.color.r12))
                .setTextColorOut(ContextCompat.getColor(context, R.color.c09))
                .setLineSpacingMultiplier(2f)
                .setBgColor(ContextCompat.getColor(context, R.color.c04))
                .setOutSideCancelable(false)
                .setSelectOptions(0, 16)

        mPickerOptions = builder.build()

        mPickerOptions.setPicker(items)

        // The dismiss callback field is read at dismissal time, so a listener set after
        // construction still takes effect.
        mPickerOptions.setOnDismissListener(object : OnDismissListener {
            override fun onDismiss(o: Any?) {
                subjetPickerDismissListener()
            }
        })
    }

    /**
     * For example, row 1 holds the label for code 2, so this returns "2" if parseReverse maps that
     * label back to 2.
     */
    private fun getSubjectCodeAt(position: Int): String? {
        val subjectMsg = items[position]
        return when (subjectMsg) {
            "全部" -> null
            else -> SubjectTypeDef.parseReverse(subjectMsg).toString()
        }
    }

}
