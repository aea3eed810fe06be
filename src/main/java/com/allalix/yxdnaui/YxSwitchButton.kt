package com.allalix.yxdnaui

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Two-part switch (left / right) of the title bars: the selected part is filled. A tap selects
 * its part and tells the listener whether the left one is now selected.
 */
class YxSwitchButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    private val leftView = TextView(context)
    private val rightView = TextView(context)
    private val selectedColor = ContextCompat.getColor(context, R.color.r01)
    private val defaultColor = ContextCompat.getColor(context, R.color.c01)
    private var buttonClickListener: (isLeft: Boolean) -> Unit = {}

    /** True while the left part is selected. */
    var isLeftSelected = true
        private set

    init {
        orientation = HORIZONTAL
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.YxSwitchButton, defStyleAttr, 0)
        try {
            leftView.text = typedArray.getString(R.styleable.YxSwitchButton_ysb_left_text) ?: ""
            rightView.text = typedArray.getString(R.styleable.YxSwitchButton_ysb_right_text) ?: ""
        } finally {
            typedArray.recycle()
        }
        for (part in listOf(leftView, rightView)) {
            part.gravity = Gravity.CENTER
            part.setPadding(24, 8, 24, 8)
            addView(part, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        leftView.setOnClickListener { select(true) }
        rightView.setOnClickListener { select(false) }
        setChecked(true)
    }

    fun setButtonClickListener(listener: (isLeft: Boolean) -> Unit) {
        buttonClickListener = listener
    }

    private fun select(left: Boolean) {
        setChecked(left)
        buttonClickListener(left)
    }

    /** Selects the left part (true) or the right part (false) without telling the listener. */
    fun setChecked(left: Boolean) {
        isLeftSelected = left
        paint(leftView, left)
        paint(rightView, !left)
    }

    fun setLeftSelected(left: Boolean) = setChecked(left)

    private fun paint(part: TextView, selected: Boolean) {
        part.isSelected = selected
        part.setTextColor(if (selected) defaultColor else selectedColor)
        part.background = GradientDrawable().apply {
            setColor(if (selected) selectedColor else defaultColor)
            setStroke(2, selectedColor)
        }
    }
}
