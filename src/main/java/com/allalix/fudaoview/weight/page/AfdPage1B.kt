/*
 * A FrameLayout with a content text view and a separate hint text view. Both are looked up right
 * after inflating, then filled from XML attributes, and setters overwrite those values at any
 * later time. The head image is always the top compound drawable of the content view, never of the
 * hint.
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

class AfdPage1B @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    val contentTextView: TextView
    val hintTextView: TextView

    init {
        inflate(AppointmentLayouts.afdPage1B, true)
        contentTextView = findViewById(AppointmentResources.content)
        hintTextView = findViewById(AppointmentResources.hint)

        // The TypedArray is recycled in finally, so it goes back even if a getter throws; each
        // attribute is applied only when it is present, otherwise the layout's value stays.
        context.theme.obtainStyledAttributes(attrs, StyleableIds.AfdPage1B, defStyleAttr, 0)
                .apply {
                    try {
                        getString(StyleableIds.AfdPage1B_hint)?.let { hintTextView.text = it }
                        getString(StyleableIds.AfdPage1B_text)?.let { contentTextView.text = it }
                        getDrawable(StyleableIds.AfdPage1B_headImage)?.let {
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
        contentTextView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
    }

    /**
     * A resId of 0 clears the top image, and the zero sides clear any left, right or bottom
     * drawable the layout had set.
     */
    fun setHeadImageResource(@DrawableRes resId: Int) {
        contentTextView.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0)
    }

    /**
     * Only the hint view changes; the content view's text and image stay as they are.
     */
    fun setHint(content: String) {
        hintTextView.text = content
    }
}
