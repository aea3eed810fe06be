/*
 * A FrameLayout holding one text view whose text and top image come from XML attributes or from
 * the setters below. The constructor inflates, looks up the view, then reads attributes, so
 * setters called later overwrite the XML values.
 */
package com.allalix.fudaoview.weight.page

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.annotation.DrawableRes
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.quabetra.values.AppointmentLayouts
import com.quabetra.values.AppointmentResources
import com.mellarel.resources.values.StyleableIds
import com.allalix.fudaoutil.extensions.view.inflate

class AfdPage1A @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    val contentTextView: TextView

    init {
        inflate(AppointmentLayouts.afdPage1A, true)
        // The lookup runs on this view after the inflate call, so that call has to come first or
        // findViewById finds nothing.
        contentTextView = findViewById(AppointmentResources.content)

        // Values resolve from the XML tag, then the style named by defStyleAttr; an absent text or
        // headImage leaves the layout's own value untouched.
        context.theme.obtainStyledAttributes(attrs, StyleableIds.AfdPage1A, defStyleAttr, 0)
                .apply {
                    try {
                        getString(StyleableIds.AfdPage1A_text)?.let { contentTextView.text = it }
                        getDrawable(StyleableIds.AfdPage1A_headImage)?.let {
                            contentTextView.setCompoundDrawablesWithIntrinsicBounds(null, it, null, null)
                        }
                    } finally {
                        recycle()
                    }
                }

    }

    fun setContent(content: String) {
        contentTextView.text = content
    }

    fun setHeadImage(drawable: Drawable?) {
        // Replaces all four compound drawables, so any left, right or bottom drawable is cleared
        // too; null removes the top image.
        contentTextView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
    }

    fun setHeadImageResource(@DrawableRes resId: Int) {
        contentTextView.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0)
    }
}
