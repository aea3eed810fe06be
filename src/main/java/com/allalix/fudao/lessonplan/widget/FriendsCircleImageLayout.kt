/*
 * Arranges one ImageView per URL in a grid. setImages rebuilds the children and hides the view
 * when the list is empty. onMeasure sizes each child as a square and sets the height from the row
 * count. onLayout places the children with the same side and gap.
 */
package com.allalix.fudao.lessonplan.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import com.allalix.fudao.image.ImageLoader

/**
 * Pictures laid out as in a friends' circle: three to a row, square, with a small gap; a tap on one
 * hands its position to the listener of [setImages].
 */
class FriendsCircleImageLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {

    /**
     * Four dp in pixels, used both between columns and between rows.
     */
    private val gap = (4 * resources.displayMetrics.density).toInt()

    fun setImages(urls: List<String>, onClick: (Int) -> Unit) {
        removeAllViews()
        urls.forEachIndexed { index, url ->
            val image = ImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                setOnClickListener { onClick(index) }
            }
            addView(image)
            ImageLoader.load(image, url)
        }
        visibility = if (urls.isEmpty()) GONE else VISIBLE
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Two gaps across three columns. Example: width 320 px at density 2 gives gap 8 and side
        // (320 - 16) / 3 = 101; the division's remainder is left empty at the right.
        val side = (width - 2 * gap) / COLUMNS
        val spec = MeasureSpec.makeMeasureSpec(side, MeasureSpec.EXACTLY)
        for (i in 0 until childCount) {
            getChildAt(i).measure(spec, spec)
        }
        // Ceiling division: 4 images make 2 rows, and 2 rows of side 101 with gap 8 are 210 px
        // tall.
        val rows = (childCount + COLUMNS - 1) / COLUMNS
        setMeasuredDimension(width, if (rows == 0) 0 else rows * side + (rows - 1) * gap)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val side = (r - l - 2 * gap) / COLUMNS
        for (i in 0 until childCount) {
            val left = (i % COLUMNS) * (side + gap)
            val top = (i / COLUMNS) * (side + gap)
            getChildAt(i).layout(left, top, left + side, top + side)
        }
    }

    private companion object {
        const val COLUMNS = 3
    }
}
