package com.allalix.sc_error_question.views

import android.app.Activity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import org.jetbrains.anko.dip

/**
 * The content (stem) of an error question: the question bank's latex stems, put into
 * [contentView] by KbHelper, or the pictures of a teacher's or an exam's question.
 */
class ContentSteamVh(private val activity: Activity, parent: ViewGroup) {

    private val root = LinearLayout(activity).apply {
        orientation = LinearLayout.VERTICAL
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /** The container the stems go into. */
    fun contentView(): LinearLayout = root

    /** A question given as one picture. */
    fun updateData(url: String) = updateData(if (url.isEmpty()) emptyList() else listOf(url))

    /** A question given as pictures, one under the other. */
    fun updateData(urls: List<String>) {
        root.removeAllViews()
        urls.forEach { url ->
            root.addView(ImageView(activity).apply {
                adjustViewBounds = true
                Glide.with(activity).load(url).into(this)
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                bottomMargin = activity.dip(8)
            })
        }
    }

    fun attachTo(container: ViewGroup) {
        (root.parent as? ViewGroup)?.removeView(root)
        container.addView(root)
    }
}
