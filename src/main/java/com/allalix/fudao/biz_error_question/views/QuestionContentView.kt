/*
 * Builds a detached question-content view from a layout and keeps handles to its LaTeX text view
 * and its image container, so callers can fill it through chained calls. The constructor inflates
 * the layout, and attachTo must then add the root to a group before anything shows. setUrl and
 * setUrls rebuild the image row, and each image opens a preview route that receives the full URL
 * list and its own position.
 */
package com.allalix.fudao.biz_error_question.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.image.glide.showUrl
import com.allalix.fudao.questionres.AppointmentIds
import com.allalix.fudao.questionres.AppointmentLayouts
import com.allalix.latex.LatexTextView

/**
 *
 * 公共的题目内容视图
 *
 */
class QuestionContentView(private val context: Context,
                          private val parent: ViewGroup) {
    private lateinit var rootView: View
    private var contentText: LatexTextView? = null
    private var imageContainer: LinearLayout? = null

    init {
        inflate2(context, parent)
    }

    /**
     * Clears the container, then walks the list backwards and inserts each image at position 0, so
     * the final order matches the input: [a, b, c] is inserted as c, b, a and ends as [a, b, c].
     */
    private fun addImageViews(layout: LinearLayout, list: List<String>) {
        layout.removeAllViews()
        list.reversed()
            .forEachIndexed { index, url ->
                val view = ImageView(layout.context).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    setOnClickListener {
                        ARouter.getInstance().build("/fd_exam/previewActivity")
                                .apply {
                                    withStringArrayList("urls", ArrayList(list))
                                    // Maps the reversed index back to the original one: with three
                                    // URLs, c has index 0 here and previews at 3 - (0 + 1) = 2.
                                    withInt("index", list.size - (index + 1))
                                }.navigation()
                    }
                    showUrl(url)
                }
                layout.addView(view, 0)
            }
    }

    private fun inflate2(context: Context,
                         group: ViewGroup) {
        // The parent only lets the layout params resolve; attachToRoot false leaves the view
        // detached until attachTo is called.
        val view = LayoutInflater.from(context)
            .inflate(AppointmentLayouts.questionContentView,
                    group,
                    false)
        contentText = view.findViewById(AppointmentIds.contentText)
        imageContainer = view.findViewById(AppointmentIds.imageContainer)
        rootView = view
    }

    fun attachTo(vg: ViewGroup) = vg.addView(rootView)

    /**
     * Throws if the layout has no such text view; otherwise the view is made visible on every
     * call.
     */
    fun getContentText(): LatexTextView =
        contentText!!.apply {
            visibility = View.VISIBLE
        }

    /**
     * Both setters return this view even when the container is missing, because run is called on
     * the nullable result without a safe call.
     */
    fun setUrl(url: String): QuestionContentView =
        imageContainer?.apply {
            if (url.isEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                setUrls(listOf(url))
            }
        }.run { this@QuestionContentView }


    fun setUrls(urls: List<String>): QuestionContentView =
        imageContainer?.apply {
            if (urls.isEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                addImageViews(this, urls)
            }
        }.run { this@QuestionContentView }
}
