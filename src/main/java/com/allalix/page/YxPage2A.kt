package com.allalix.page

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A page's load-failure view: a line saying the load failed and a button that loads again.
 */
class YxPage2A @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val refreshTv = TextView(context).apply { text = "重新加载" }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(TextView(context).apply { text = "加载失败，请检查网络后重试" })
        addView(refreshTv)
    }

    fun setOnRefreshClickListener2(listener: () -> Unit) {
        refreshTv.setOnClickListener { listener() }
    }
}
