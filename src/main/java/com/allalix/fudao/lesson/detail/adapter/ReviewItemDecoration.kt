/*
 * Adds an 8 dp gap to the right of each item in the RecyclerView it decorates, using the held view
 * only to convert dp to whole pixels.
 */
package com.allalix.fudao.lesson.detail.adapter

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import com.allalix.fudaoutil.extensions.view2.dp

class ReviewItemDecoration(private val view: RecyclerView) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, position: Int, parent: RecyclerView) {
        super.getItemOffsets(outRect, position, parent)
        with(outRect) {
            right = view.dp(8).toInt()
        }
    }
}
