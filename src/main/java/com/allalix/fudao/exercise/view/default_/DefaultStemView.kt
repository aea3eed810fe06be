/*
 * A vertical container that is rebuilt on each call: both show methods first remove all children,
 * so switching from latex to pictures or back leaves only the latest content. Latex text is drawn
 * at 18sp. Each picture is full width, takes its height from its aspect ratio, and is loaded by
 * Glide.
 */
package com.allalix.fudao.exercise.view.default_

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.allalix.fudao.R
import com.allalix.fudao.exercise.view.ExerciseStemView
import com.bumptech.glide.Glide
import com.allalix.latex.Latex
import com.allalix.latex.LatexTextView

/**
 * A question's stem: its latex text, or its pictures one below the other.
 */
class DefaultStemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ExerciseStemView {

    init {
        orientation = VERTICAL
    }

    override fun showLatexContent(contents: List<Latex>) {
        removeAllViews()
        addView(LatexTextView(context).apply {
            textSize = 18f
            setTextColor(ContextCompat.getColor(context, R.color.b33))
            setLatexs(contents)
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    override fun showImages(images: List<String>) {
        // With an empty list the stem ends up with no children at all.
        removeAllViews()
        images.forEach { url ->
            addView(ImageView(context).apply {
                adjustViewBounds = true
                Glide.with(this).load(url).into(this)
            }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
    }
}
