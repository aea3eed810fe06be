package com.allalix.fudao.view

import android.content.Context
import android.widget.TextView
import com.allalix.fudao.R
import com.github.mikephil.charting.components.MarkerView

/**
 * The marker of a report's pie chart: a label with the selected slice's name and share.
 */
class PieMarkerView(context: Context, layoutResource: Int) : MarkerView(context, layoutResource) {

    private val contentTv: TextView = findViewById(R.id.content_tv)

    fun setContent(content: String) {
        contentTv.text = content
    }
}
