/*
 * A FrameLayout with a content text view and a text view used as a button. The constructor
 * inflates, finds both views, then applies the XML attributes for button text, content text and
 * head image. Callers change these later through the setters and attach a click handler with
 * setOnButtonClick; without one, clicking the button runs no code from this class.
 */
package com.allalix.fudaoview.weight.page

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.annotation.DrawableRes
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.quabetra.values.AppointmentLayouts
import com.quabetra.values.AppointmentResources
import com.mellarel.resources.values.StyleableIds
import com.allalix.fudaoutil.extensions.view.inflate

class AfdPage2A @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    val contentTextView: TextView
    val button: TextView

    init {
        inflate(AppointmentLayouts.afdPage2A, true)
        contentTextView = findViewById(AppointmentResources.content)
        button = findViewById(AppointmentResources.button)

        // Each attribute is applied only when set; the TypedArray is recycled in finally even if
        // reading fails.
        context.theme.obtainStyledAttributes(attrs, StyleableIds.AfdPage2A, defStyleAttr, 0)
                .apply {
                    try {
                        getString(StyleableIds.AfdPage2A_buttonText)?.let { button.text = it }
                        getString(StyleableIds.AfdPage2A_text)?.let { contentTextView.text = it }
                        getDrawable(StyleableIds.AfdPage2A_headImage)?.let {
                            contentTextView.setCompoundDrawablesWithIntrinsicBounds(null, it, null, null)
                        }
                    } finally {
                        recycle()
                    }
                }

    }

    /**
     * Each call installs a new listener, replacing the previous one, so only the last handler
     * passed here runs.
     */
    fun setOnButtonClick(onButtonClick: (View) -> Unit) {
        button.setOnClickListener(ButtonClickListener(onButtonClick))
    }

    fun setButtonText(text: String) {
        button.text = text
    }

    fun setContent(content: String) {
        contentTextView.text = content
    }

    fun setHeadImage(drawable: Drawable?) {
        contentTextView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
    }

    /**
     * Passing 0 removes the top image; the other zero sides clear any drawables the layout put
     * there.
     */
    fun setHeadImageResource(@DrawableRes resId: Int) {
        contentTextView.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0)
    }

    /**
     * Adapts the Kotlin lambda to View.OnClickListener, passing the clicked view straight through.
     */
    private class ButtonClickListener(private val onButtonClick: (View) -> Unit) : View.OnClickListener {
        override fun onClick(v: View) {
            onButtonClick(v)
        }
    }


}
