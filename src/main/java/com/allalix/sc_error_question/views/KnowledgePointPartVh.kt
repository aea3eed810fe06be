/*
 * Builds its own vertical layout in code: a title, a flow of tags that wrap, one per knowledge
 * point, and a waiting message. The tags and the message are never both shown. Whenever a list is
 * given, the message is visible when the list is empty and hidden otherwise. attachTo places the
 * layout in a container.
 */
package com.allalix.sc_error_question.views

import android.app.Activity
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.allalix.fudao.R
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.KbKnowledge
import com.google.android.flexbox.FlexboxLayout
import org.jetbrains.anko.dip

/**
 * The knowledge points an error question tests, as tags under a title, or the waiting message
 * while there are none.
 */
class KnowledgePointPartVh(private val activity: Activity, parent: ViewGroup) {

    private val root = LinearLayout(activity).apply {
        orientation = LinearLayout.VERTICAL
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Horizontal padding of 16dp and vertical padding of 12dp around the whole part.
        setPadding(activity.dip(16), activity.dip(12), activity.dip(16), activity.dip(12))
    }
    private val titleTv = TextView(activity).apply {
        textSize = 16f
        setTextColor(ContextCompat.getColor(activity, R.color.b33))
    }
    private val tags = FlexboxLayout(activity)
    private val waitTv = TextView(activity).apply { setTextColor(ContextCompat.getColor(activity, R.color.c29)) }

    /**
     * Views are added in display order. updateData with an empty list makes the waiting message
     * show until points arrive.
     */
    init {
        root.addView(titleTv)
        root.addView(tags)
        root.addView(waitTv)
        updateData(emptyList())
    }

    fun setTitle(title: String) {
        titleTv.text = title
    }

    /**
     * Replaces the tags rather than appending, so calling it again shows only the new points.
     */
    fun updateData(points: List<KbKnowledge>) {
        tags.removeAllViews()
        points.forEach { point ->
            tags.addView(TextView(activity).apply {
                text = point.name
                setTextColor(ContextCompat.getColor(activity, R.color.y15))
                setPadding(activity.dip(8), activity.dip(4), activity.dip(8), activity.dip(4))
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                rightMargin = activity.dip(8)
                topMargin = activity.dip(8)
            })
        }
        // Shown only for an empty list.
        waitTv.visibility = if (points.isEmpty()) View.VISIBLE else View.GONE
    }

    fun setWaiteMsg(msg: String) {
        waitTv.text = msg
    }

    fun attachTo(container: ViewGroup) {
        (root.parent as? ViewGroup)?.removeView(root)
        container.addView(root)
    }
}
