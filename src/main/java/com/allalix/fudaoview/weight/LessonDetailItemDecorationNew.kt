package com.allalix.fudaoview.weight

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Spaces the rows of a lesson's detail list: [space] (px at mdpi, scaled to dp) above every row but
 * the first.
 */
class LessonDetailItemDecorationNew(context: Context, space: Int) : RecyclerView.ItemDecoration() {

    private val spacePx = (space * context.resources.displayMetrics.density).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) > 0) outRect.top = spacePx
    }
}
