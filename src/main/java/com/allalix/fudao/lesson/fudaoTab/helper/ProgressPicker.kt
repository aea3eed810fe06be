/*
 * Shows a single-column wheel picker dialog inside the given parent view for choosing a
 * learning-progress filter, and reports the choice to the caller as a label plus an optional
 * progress value. The option texts are filled in first, then the picker is built with a custom
 * layout whose confirm button calls returnData, which fires the select listener. That listener
 * maps the chosen index back to a progress value through resolveProgressValue. Dismissal is
 * forwarded to a listener the caller can replace.
 */
package com.allalix.fudao.lesson.fudaoTab.helper

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.ViewGroup
import android.widget.TextView
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnDismissListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.allalix.fudao.lesson.LessonColors
import com.allalix.fudao.lesson.LessonIds
import com.allalix.fudao.lesson.LessonLayouts
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TcpUnitProgress

class ProgressPicker(val context: Context,
                     private val parentView: ViewGroup,
                     private val selectListener: (String, String?) -> Unit) {
    /**
     * The order here decides which index the picker reports, and resolveProgressValue reads by
     * that same index.
     */
    private val options = arrayListOf<String>()
    private lateinit var pickerOptions: OptionsPickerView<String>
    /**
     * Starts as a no-op, so a dismissal before setDismissListener is called does nothing.
     */
    private var dismissListener: () -> Unit = {}

    private val optionsSelectListener = OnOptionsSelectListener { options1, option2, options3, v ->
        val optionText = options[options1]
        //返回的分别是三个级别的选中位置
        if (optionText == "学习进度") {
            selectListener.invoke("科目", null)
        } else {
            // Only the first column's index is used; for example, index 0 gives ("全部", null) and
            // index 1 gives the HAVE_LEARNED text with HAVE_LEARNED's string form.
            selectListener.invoke(optionText, resolveProgressValue(options1))
        }
    }

    /**
     * Options must be populated before buildPicker hands the list to setPicker.
     */
    init {
        populateOptions()
        buildPicker()
    }

    fun setDismissListener(listener: () -> Unit) {
        dismissListener = listener
    }

    fun show() {
        pickerOptions.show()
    }

    fun dismiss() {
        pickerOptions.dismiss()
    }

    private fun populateOptions() {
        options.add("全部")
        options.add(TcpUnitProgress.HAVE_LEARNED.text())
        options.add(TcpUnitProgress.LEARNING.text())
        options.add(TcpUnitProgress.WILL_BE_LEARN.text())
        options.add(TcpUnitProgress.NOT_YET_LEARN.text())
    }

    private fun buildPicker() {
        // 带自定义布局的弹出对话框
        val builder = OptionsPickerBuilder(context, optionsSelectListener)
        builder.setLayoutRes(LessonLayouts.dialog_picker_options,
                CustomListener { v ->
                    val tvTitle = v.findViewById<TextView>(LessonIds.pickerTitle)
                    val tvCancel = v.findViewById<TextView>(LessonIds.cancelBtn)
                    val tvSubmit = v.findViewById<TextView>(LessonIds.okBtn)
                    tvTitle.text = "学习进度"
                    // Cancel closes without returnData, so the caller's select callback is not
                    // invoked.
                    tvCancel.setOnClickListener { pickerOptions.dismiss() }
                    tvSubmit.setOnClickListener {
                        // returnData delivers the current wheel position to optionsSelectListener,
                        // and it must run before dismiss.
                        pickerOptions.returnData()
                        pickerOptions.dismiss()
                    }
                })
        builder.setDecorView(parentView)
        builder.setSelectOptions(0, 0, 0)
        builder.setDividerColor(ContextCompat.getColor(context, LessonColors.c03))
        builder.setCyclic(false, false, false)
        builder.setContentTextSize(17)
        builder.setTextColorCenter(ContextCompat.getColor(context, LessonColors.r12))
        builder.setTextColorOut(ContextCompat.getColor(context, LessonColors.c09))
        builder.setLineSpacingMultiplier(2f)
        builder.setBgColor(ContextCompat.getColor(context, LessonColors.c04))
        // Taps outside the dialog do not close it, so only the cancel and confirm buttons do.
        builder.setOutSideCancelable(false)
        builder.setSelectOptions(0, 16)
        pickerOptions = builder.build()
        pickerOptions.setPicker(options)
        pickerOptions.setOnDismissListener(OnDismissListener {
            dismissListener.invoke()
        })
    }

    private fun resolveProgressValue(position: Int): String? {
        // Matches on the displayed text, so "全部" or any unmatched text gives null.
        return when (options[position]) {
            "全部" -> null
            TcpUnitProgress.HAVE_LEARNED.text() -> TcpUnitProgress.HAVE_LEARNED.toString()
            TcpUnitProgress.LEARNING.text() -> TcpUnitProgress.LEARNING.toString()
            TcpUnitProgress.WILL_BE_LEARN.text() -> TcpUnitProgress.WILL_BE_LEARN.toString()
            TcpUnitProgress.NOT_YET_LEARN.text() -> TcpUnitProgress.NOT_YET_LEARN.toString()
            else -> null
        }
    }
}
