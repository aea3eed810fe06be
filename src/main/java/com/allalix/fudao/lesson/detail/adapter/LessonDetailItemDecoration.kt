package com.allalix.fudao.lesson.detail.adapter

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import org.jetbrains.anko.dip

/**
 * Spaces the lesson detail's cards: a gap above each card but the first, and at the sides.
 */
class LessonDetailItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val gap = context.dip(12)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(gap, if (parent.getChildAdapterPosition(view) == 0) 0 else gap, gap, 0)
    }
}
