/*
 * Shows a two-column year/month picker inside the given parent view. The left column is "不限"
 * followed by years from the current one down to 2000, and each year has its own month list in the
 * right column. On confirm, the chosen month is turned into epoch milliseconds for its second day
 * and passed to the listener as a string, or "时间" and null for "不限". initLists must run before
 * initPicker because the picker is given both lists.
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
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class TimePicker(val context: Context, private val parent: ViewGroup, private val listener: (title: String?, dataStr: String?) -> Unit) {

    private lateinit var mPickerOptions: OptionsPickerView<String>

    /**
     * Parallel lists: rightList[i] holds the month labels shown for leftList[i].
     */
    private lateinit var leftList: MutableList<String>
    private lateinit var rightList: MutableList<MutableList<String>>

    private var timePickerDismissListener: () -> Unit = {}

    /**
     * This pattern matches the labels built in initLists. Parsing uses the default time zone.
     */
    private val dateFormat = SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA)

    private val optionsSelectListener = OnOptionsSelectListener { indexOne, indexTwo, _, _ ->
        val leftKey = leftList[indexOne]
        val rightKey = rightList[indexOne][indexTwo]
        if (leftKey == "不限") {
            listener("时间", null)
        } else {
            // For example, "2019年" and "3月" become "2019年3月2日", which parses to midnight on 2
            // March 2019. The listener gets the millis as a string and "2019年3月" as the title.
            val time = "${leftKey}${rightKey}2日"
            val res = dateFormat.parse(time)
            val currentTimeMillis = res.time
            val dataStrTag = (currentTimeMillis).toString()
            listener("$leftKey$rightKey", dataStrTag)
        }
    }


    init {
        initLists()
        initPicker()
    }

    fun show() {
        mPickerOptions.show()
    }

    fun dismiss() {
        mPickerOptions.dismiss()
    }

    fun setDismissListener(listener: () -> Unit) {
        this.timePickerDismissListener = listener
    }

    private fun initLists() {
        leftList = mutableListOf()
        leftList.add("不限")
        val today = Calendar.getInstance()
        // The range includes 2000 and starts with the newest year. If the current year is 2024,
        // that adds 25 years after "不限".
        for (year in today[Calendar.YEAR] downTo 2000) {
            leftList.add("${year}年")
        }

        rightList = mutableListOf()
        // Counts positions in leftList, so index 0 is "不限" and index 1 is the current year.
        var indexTag = 0
        for (year in leftList) {
            val currIndex = indexTag++
            val month = mutableListOf<String>()
            when (currIndex) {
                // The "不限" row still needs one right-column entry so that indexTwo is valid when
                // it is chosen.
                0 -> month.add("不限")
                // current year: only months up to now
                1 -> {
                    // Calendar.MONTH is zero-based, so May gives 5 and the loop adds 1月 through
                    // 5月.
                    val currentMonth = today.get(Calendar.MONTH) + 1
                    for (index in 1 until currentMonth + 1) {
                        month.add("${index}月")
                    }
                }
                else -> {
                    // This covers months 1 to 12, because until excludes 13.
                    for (index in 1 until 13) {
                        month.add("${index}月")
                    }
                }
            }

            rightList.add(month)
        }
    }

    private fun initPicker() {
        val builder = OptionsPickerBuilder(context, optionsSelectListener)
        builder.setLayoutRes(R.layout.dialog_picker_options, { v ->
            val pickerTitle = v.findViewById<TextView>(R.id.pickerTitle)
            val cancelBtn = v.findViewById<TextView>(R.id.cancelBtn)
            val confirmBtn = v.findViewById<TextView>(R.id.okBtn)

            pickerTitle.text = "选择时间"
            cancelBtn.setOnClickListener { mPickerOptions.dismiss() }

            // returnData sends both selected indexes to optionsSelectListener, and then the picker
            // closes.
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
                .setContentTextSize(16)
                .setTextColorCenter(ContextCompat.getColor(context, R.color.r12))
                .setTextColorOut(ContextCompat.getColor(context, R.color.c09))
                .setLineSpacingMultiplier(2f)
                .setBgColor(ContextCompat.getColor(context, R.color.c04))
                .setOutSideCancelable(false)
                .setSelectOptions(0, 16)

        mPickerOptions = builder.build()

        // These are linked columns, so the right column shows the month list for the left row that
        // is selected.
        mPickerOptions.setPicker(leftList, rightList)

        // Every dismissal, including cancel, confirm and dismiss(), calls whichever callback is
        // set at that moment.
        mPickerOptions.setOnDismissListener(object : OnDismissListener {
            override fun onDismiss(o: Any?) {
                timePickerDismissListener()
            }
        })
    }
}
