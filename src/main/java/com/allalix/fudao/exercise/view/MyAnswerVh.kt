/*
 * Builds a vertical view in code: a title, an empty hint and one framed image per answer address.
 * Every change to the answer list goes through refresh, which rebuilds the image rows from
 * scratch. attachTo places the root in a container, and getAnswers returns a copy of the current
 * list.
 */
package com.allalix.fudao.exercise.view

import android.app.Activity
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.allalix.fudao.R
import com.bumptech.glide.Glide
import org.jetbrains.anko.dip

/**
 * The student's answer to a written question: its photos under a title, or a hint while there are
 * none. When the answer can be edited ([onChange] given), each photo can be removed again and
 * every change is reported.
 */
class MyAnswerVh(private val activity: Activity, parent: ViewGroup, private val onChange: (() -> Unit)? = null) {

    /**
     * This list is the one source of the photos shown. Each change is followed by refresh, so the
     * view and the list agree.
     */
    private val answers = mutableListOf<String>()
    private val root = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
    private val titleTv = TextView(activity).apply {
        textSize = 16f
        setTextColor(ContextCompat.getColor(activity, R.color.b33))
    }
    private val emptyTv = TextView(activity).apply { setTextColor(ContextCompat.getColor(activity, R.color.c29)) }
    private val imagesLayout = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }

    init {
        root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        root.addView(titleTv)
        root.addView(emptyTv)
        root.addView(imagesLayout)
        // refresh runs once here so the hint shows before any answers are set.
        refresh()
    }

    fun setTitle(title: String) {
        titleTv.text = title
    }

    fun setEmptyHint(hint: String) {
        emptyTv.text = hint
    }

    fun setAnswers(list: List<String>) {
        answers.clear()
        answers.addAll(list)
        refresh()
    }

    fun addAnswer(url: String) {
        answers.add(url)
        refresh()
    }

    /**
     * A copy is returned, so callers can't change the list behind refresh.
     */
    fun getAnswers(): List<String> = answers.toList()

    fun attachTo(vg: ViewGroup) {
        (root.parent as? ViewGroup)?.removeView(root)
        vg.addView(root)
    }

    private fun refresh() {
        // The hint is visible only while the list is empty.
        emptyTv.visibility = if (answers.isEmpty()) android.view.View.VISIBLE else android.view.View.GONE
        // All rows are dropped and rebuilt each time, so removed answers leave no rows behind.
        imagesLayout.removeAllViews()
        answers.forEach { url ->
            val frame = FrameLayout(activity)
            frame.addView(ImageView(activity).apply {
                adjustViewBounds = true
                Glide.with(activity).load(url).into(this)
            }, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
            // Delete buttons appear only when onChange was given; a read-only view shows the
            // photos alone.
            if (onChange != null) {
                frame.addView(TextView(activity).apply {
                    text = "删除"
                    setTextColor(ContextCompat.getColor(activity, R.color.r25))
                    setOnClickListener {
                        // With a duplicate address, either button removes only the first copy, so
                        // one row stays after refresh.
                        answers.remove(url)
                        refresh()
                        // onChange is called after refresh, so the listener sees the updated list
                        // through getAnswers.
                        onChange.invoke()
                    }
                }, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END))
            }
            imagesLayout.addView(frame, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                // Each photo gets an 8dp gap above it.
                topMargin = activity.dip(8)
            })
        }
    }
}
