/*
 * Wraps a single-column options picker from the pickerview library that offers four fixed
 * study-progress labels and reports the chosen label, as a string, through the constructor's
 * callback. The constructor fills the option list before building the picker, because that same
 * list is handed to the picker right after it is built. A custom layout supplies the title, cancel
 * and confirm views. Confirming makes the picker pass its current index to the select listener,
 * which looks the label up in the same list.
 */
package com.allalix.fudao.lessonplan.studyPlan.plan

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnDismissListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.allalix.fudao.lesson.LessonColor
import com.allalix.fudao.lesson.LessonId
import com.allalix.fudao.lesson.LessonLayout

internal class StudyPlanProgressPicker(private val context: Context, private val parent: ViewGroup, private val listener: (String) -> Unit) {

  /**
   * Set once in initPicker during construction; the button handlers read it only when clicked,
   * after it is assigned.
   */
  private lateinit var mPickerOptions: OptionsPickerView<String>

  private val options = mutableListOf<String>()

  private var mPickerDismissListener: () -> Unit = {}

  private val optionsSelectListener = object : OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
      // options1 is the index in the first and only column, so it maps straight into options; for
      // example, index 2 yields the third label added in initOptions.
      val item = options[options1]
      listener(item)
    }
  }

  init {
    // The order matters: the list must be filled before initPicker passes it to setPicker.
    initOptions()
    initPicker()
  }

  fun dismiss() {
    mPickerOptions.dismiss()
  }

  private fun initOptions() {
    options.add("全部")
    options.add("已学完")
    options.add("正在学")
    options.add("无需学")
  }

  private fun initPicker() {
    val pvCustomOptions = OptionsPickerBuilder(context, optionsSelectListener)
        .setLayoutRes(LessonLayout.dialog_picker_options, object : CustomListener {
          override fun customLayout(v: View) {
            val tvTitle = v.findViewById<TextView>(LessonId.pickerTitle)
            val tvCancel = v.findViewById<TextView>(LessonId.cancelBtn)
            val tvOk = v.findViewById<TextView>(LessonId.okBtn)
            tvTitle.text = "学习进度"
            tvCancel.setOnClickListener { mPickerOptions.dismiss() }
            tvOk.setOnClickListener {
              // returnData makes the picker call optionsSelectListener with the selected index;
              // dismiss comes after it, so the dialog closes only once the choice has been
              // reported.
              mPickerOptions.returnData()
              mPickerOptions.dismiss()
            }
          }
        })
        .setDecorView(parent)
        .setSelectOptions(0, 0, 0)
        .setDividerColor(ContextCompat.getColor(context, LessonColor.c03))
        .setCyclic(false, false, false)
        .setContentTextSize(Gravity.CENTER)
        .setTextColorCenter(ContextCompat.getColor(context, LessonColor.r12))
        .setTextColorOut(ContextCompat.getColor(context, LessonColor.c09))
        .setLineSpacingMultiplier(2.0f)
        .setBgColor(ContextCompat.getColor(context, LessonColor.c04))
        .setOutSideCancelable(false)
        .setSelectOptions(0, 16)
        .build<String>()
    mPickerOptions = pvCustomOptions
    mPickerOptions.setPicker(options)
    // Dismissal is forwarded to mPickerDismissListener, which starts as a no-op.
    mPickerOptions.setOnDismissListener(object : OnDismissListener {
      override fun onDismiss(o: Any?) {
        mPickerDismissListener()
      }

    })
  }
}
