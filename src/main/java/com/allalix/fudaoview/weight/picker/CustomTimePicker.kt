/*
 * Wraps the library's time picker in a custom layout with a title, an OK button and a cancel
 * button. The constructor sets the visible fields, the allowed range, the starting date and
 * colours, then builds the view, so show() only displays it. The chosen time reaches the listener
 * only when OK is tapped.
 */
package com.allalix.fudaoview.weight.picker

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.mellarel.resources.AppointmentResources
import com.mellarel.resources.ColorResources
import com.mellarel.resources.LayoutResources
import java.util.Calendar

/**
 * @purpose 自定义时间选择器 view
 */
class CustomTimePicker {

    /**
     * Set at the end of the constructor; the button listeners use it only when tapped, after that.
     */
    private lateinit var pvCustomTime: TimePickerView

    constructor(context: Context, booleanArray: BooleanArray, startDate: Calendar, endDate: Calendar,
                selectDate: Calendar, title: String, listener: OnTimeSelectListener,
                decorView: ViewGroup) {
        val builder = TimePickerBuilder(context, listener).apply {
            // Each entry switches one time field's wheel on or off.
            setType(booleanArray)
            // Limits scrolling to the span from startDate to endDate.
            setRangDate(startDate, endDate)
            isCyclic(false)
            setLineSpacingMultiplier(2f)
            setLayoutRes(LayoutResources.customTimePicker, object : CustomListener {
                override fun customLayout(v: View?) {
                    val tvTitle: TextView? = v?.findViewById(AppointmentResources.pickerTitle)
                    val tvCancel: TextView? = v?.findViewById(AppointmentResources.pickerCancel)
                    val tvOk: TextView? = v?.findViewById(AppointmentResources.pickerOk)
                    tvTitle?.text = title


                    tvCancel?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            //dismiss view
                            pvCustomTime.dismiss()
                        }

                    })

                    tvOk?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            //返回数据
                            pvCustomTime.returnData()
                            // Dismissed only after returnData has passed the selected time to the
                            // OnTimeSelectListener.
                            pvCustomTime.dismiss()
                        }
                    })
                }
            })
            setContentTextSize(14)
            setDividerColor(ContextCompat.getColor(context, ColorResources.timePickerAccent))
            isCenterLabel(false)
            setDecorView(decorView)
            // The wheels start at selectDate.
            setDate(selectDate)
            setTextColorCenter(ContextCompat.getColor(context, ColorResources.timeTextCenter))
            setTextColorOut(ContextCompat.getColor(context, ColorResources.timeTextOut))
            setOutSideColor(Color.TRANSPARENT)
            // Outside taps are ignored, so the picker closes only through its buttons.
            setOutSideCancelable(false)
        }
        pvCustomTime = builder.build()
    }

    fun show() {
        pvCustomTime.show()
    }
}
