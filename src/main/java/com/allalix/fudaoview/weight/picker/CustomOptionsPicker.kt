/*
 * Wraps the library's options picker in a custom layout with a title, an OK button and a cancel
 * button. The secondary constructors fill missing option levels with null and delegate to the
 * three-level one. That constructor configures the builder, builds the view and loads the lists,
 * so show() only displays it. A selection reaches the listener only through the OK button.
 */
package com.allalix.fudaoview.weight.picker

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.mellarel.resources.AppointmentResources
import com.mellarel.resources.ColorResources
import com.mellarel.resources.LayoutResources

/**
 * @purpose 自定义条件选择器 view
 */
class CustomOptionsPicker {
    /**
     * Assigned at the end of the constructor; the click listeners below read it only when tapped,
     * which happens after it is set.
     */
    private lateinit var pvCustomOptions: OptionsPickerView<Any>

    /**
     * 不含子列表
     */
    constructor(context: Context, title: String, listener: OnOptionsSelectListener,
                options1Items: List<Any>, decorView: ViewGroup) :
            this(context, title, listener, options1Items, null, decorView)

    /**
     * Two levels: passes null for the third, so the picker shows fewer wheels.
     */
    constructor(context: Context, title: String, listener: OnOptionsSelectListener,
                options1Items: List<Any>, options2Items: List<List<Any>>?,
                decorView: ViewGroup) : this(context, title, listener, options1Items, options2Items,
            null, decorView)

    constructor(context: Context, title: String, listener: OnOptionsSelectListener,
                options1Items: List<Any>, options2Items: List<List<Any>>?,
                options3Items: List<List<List<Any>>>?,
                decorView: ViewGroup) {
        val builder = OptionsPickerBuilder(context, listener)
        builder.apply {
            // The layout is inflated by the library, and the callback wires its views; any missing
            // id is skipped through the null-safe calls.
            setLayoutRes(LayoutResources.customOptionsPicker, object : CustomListener {
                override fun customLayout(v: View?) {
                    val tvTitle: TextView? = v?.findViewById(AppointmentResources.pickerTitle)
                    val tvOk: TextView? = v?.findViewById(AppointmentResources.pickerOk)
                    val tvCancel: TextView? = v?.findViewById(AppointmentResources.pickerCancel)
                    tvTitle?.text = title


                    tvOk?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // returnData hands the currently selected positions to the
                            // OnOptionsSelectListener given to the builder, then the picker is
                            // closed.
                            pvCustomOptions.returnData()
                            //dismiss view
                            pvCustomOptions.dismiss()
                        }

                    })

                    tvCancel?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            pvCustomOptions.dismiss()
                        }
                    })
                }
            })
            // The picker is attached inside this view group.
            setDecorView(decorView)

            setDividerColor(ContextCompat.getColor(context, ColorResources.optionsPickerAccent))
            // None of the three wheels wraps from the last item back to the first.
            setCyclic(false, false, false)
            setContentTextSize(14)
            setTextColorCenter(ContextCompat.getColor(context, ColorResources.optionsTextCenter))//设置选中色
            setTextColorOut(ContextCompat.getColor(context, ColorResources.optionsTextOut))
            setLineSpacingMultiplier(2f)
            setOutSideColor(Color.TRANSPARENT)
            // Taps outside do nothing, so only the OK and cancel buttons close the picker.
            setOutSideCancelable(false)
        }

        pvCustomOptions = builder.build()
        // Null second or third lists leave those wheels out.
        pvCustomOptions.setPicker(options1Items, options2Items, options3Items)
    }

    fun show() {
        pvCustomOptions.show()
    }
}
