/*
 * An EditText that shows a clear icon at its right end while it holds text, and empties the field
 * when that icon area is pressed. A text-change callback in each constructor shows or hides the
 * icon. The touch handler decides on ACTION_DOWN whether the press hit the icon and keeps that
 * decision for the whole gesture.
 */
package com.allalix.fudaoview.weight

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v7.widget.AppCompatEditText
import android.util.AttributeSet
import android.view.MotionEvent
import com.view.res.R
import com.allalix.fudaoutil.extensions.view.clearText
import com.allalix.hfs.fudao.extensions.view.txtChanged
import com.allalix.fudaoutil.extensions.view2.drawableRes
import org.jetbrains.anko.dip

class AccountEditText : AppCompatEditText {

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        // The icon is attached only for non-empty text, so clearing the field also removes it.
        txtChanged {
            if (it.isNullOrEmpty()) {
                setCompoundDrawables(null, null, null, null)
            } else {
                setCompoundDrawables(null, null, clearDrawable, null)
            }
        }
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        txtChanged {
            if (it.isNullOrEmpty()) {
                setCompoundDrawables(null, null, null, null)
            } else {
                setCompoundDrawables(null, null, clearDrawable, null)
            }
        }
    }

    /**
     * The bounds are set by hand because setCompoundDrawables draws with the drawable's own
     * bounds, here an 18dp square. This property is initialized before either constructor body
     * registers the callback that uses it.
     */
    private val clearDrawable: Drawable =
        drawableRes(R.drawable.ic_edit_clear)
            .apply {
                setBounds(0, 0, context.dip(18), context.dip(18))
            }
    /**
     * Set on ACTION_DOWN and read for every later event of the same gesture.
     */
    private var clearPressed = false

    // The clear icon's touch area lies between 48dp and 18dp from the right edge.
    private fun isClearIconTouched(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        if (text.toString().isEmpty()) {
            return false
        }
        if (y < 0 || y > height) {
            return false
        }
        if (x > width - context.dip(18)) {
            return false
        }
        // For example, at width 300px and density 2 the accepted x range is 204 to 264 px.
        return x >= width - context.dip(48)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = event.action
        if (action == MotionEvent.ACTION_DOWN) {
            clearPressed = isClearIconTouched(event)
            if (clearPressed) {
                // The text is cleared on the down event itself, not on release.
                clearText()
            }
        }
        // While a clear press is active, every event of the gesture is consumed and never reaches
        // super, so the EditText does not also handle it.
        return if (clearPressed) {
            true
        } else {
            super.onTouchEvent(event)
        }
    }

}
