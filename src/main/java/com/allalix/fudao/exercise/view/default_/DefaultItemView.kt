/*
 * Builds a fixed vertical stack of title, latex text, an image column and the empty line, and the
 * three show methods switch which body part is visible. Each show method makes exactly one of
 * contentTv, imagesLayout and emptyTv visible and hides the other two, while the title stays
 * shown. The parts are protected and the class is open, so subclasses can restyle them.
 */
package com.allalix.fudao.exercise.view.default_

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.allalix.fudao.R
import com.allalix.fudao.exercise.view.ExerciseItemView
import com.bumptech.glide.Glide
import com.allalix.latex.Latex
import com.allalix.latex.LatexTextView
import org.jetbrains.anko.dip

/**
 * One part of a question page under its title (the right answer, the analysis, the solution, …):
 * latex text or pictures, or a line saying there is nothing yet.
 */
open class DefaultItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ExerciseItemView {

    protected val titleTv = TextView(context).apply {
        textSize = 16f
        setTextColor(ContextCompat.getColor(context, R.color.b33))
    }
    protected val contentTv = LatexTextView(context).apply {
        textSize = 16f
        setTextColor(ContextCompat.getColor(context, R.color.b33))
    }
    protected val imagesLayout = LinearLayout(context).apply { orientation = VERTICAL }
    protected val emptyTv = TextView(context).apply {
        text = "暂无"
        setTextColor(ContextCompat.getColor(context, R.color.c29))
    }

    /**
     * Until a show method runs, the text and image parts are visible but empty, and only the empty
     * line is hidden.
     */
    init {
        orientation = VERTICAL
        addView(titleTv)
        addView(contentTv, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply { topMargin = context.dip(8) })
        addView(imagesLayout)
        addView(emptyTv, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { topMargin = context.dip(8) })
        emptyTv.visibility = View.GONE
    }

    override fun setTitle(title: String) {
        titleTv.text = title
    }

    override fun showLatexContent(contents: List<Latex>) {
        emptyTv.visibility = View.GONE
        imagesLayout.visibility = View.GONE
        contentTv.visibility = View.VISIBLE
        contentTv.setLatexs(contents)
    }

    override fun showImages(images: List<String>) {
        emptyTv.visibility = View.GONE
        contentTv.visibility = View.GONE
        imagesLayout.visibility = View.VISIBLE
        // Old pictures are dropped first, so calling this twice shows only the second list; an
        // empty list leaves the visible column with nothing in it.
        imagesLayout.removeAllViews()
        images.forEach { url ->
            imagesLayout.addView(ImageView(context).apply {
                // Each picture fills the width, and adjustViewBounds keeps its aspect ratio for
                // the height; Glide's load is tied to this ImageView.
                adjustViewBounds = true
                Glide.with(this).load(url).into(this)
            }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
    }

    override fun showEmpty() {
        contentTv.visibility = View.GONE
        imagesLayout.visibility = View.GONE
        emptyTv.visibility = View.VISIBLE
    }
}
