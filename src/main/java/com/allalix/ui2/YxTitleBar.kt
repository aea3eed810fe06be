/*
 * Base title bar that inflates the yx_titlebar layout into itself and exposes its root, left,
 * center and right containers and a bottom view for subclasses and callers to fill. The child
 * lookups are lazy, so they run on first access, which comes after inflation in init.
 * setBackgroundColor paints the inflated root view rather than this layout.
 */
package com.allalix.ui2

import android.content.Context
import android.support.annotation.ColorInt
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

open class YxTitleBar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    val view: ViewGroup by lazy { findViewById<ViewGroup>(IdRes.rootView) }
    val leftView: ViewGroup by lazy { findViewById<ViewGroup>(IdRes.layout_left) }
    val centerView: ViewGroup by lazy { findViewById<ViewGroup>(IdRes.layout_center) }
    val rightView: ViewGroup by lazy { findViewById<ViewGroup>(IdRes.layout_right) }
    val bottomView: View by lazy { findViewById<View>(IdRes.view_bottom) }

    /**
     * Declared before init so it is already set when init runs, since property initializers and
     * init blocks execute in source order.
     */
    val inflater = LayoutInflater.from(context)

    init {
        inflater.inflate(LayoutRes.yx_titlebar, this, true)
    }

    /**
     * Because this colours the inflated root, subclasses calling setBackgroundColor in their own
     * init reach a view the base init has already inflated.
     */
    override fun setBackgroundColor(@ColorInt color: Int) {
        view.setBackgroundColor(color)
    }

}
