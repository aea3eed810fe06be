/*
 * A compound view that inflates an icon and a name into itself and fills both from the IconView
 * styled attributes; the two setters can replace them later.
 */
package com.allalix.hfs.fudao.widget

import android.content.Context
import android.support.annotation.DrawableRes
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.fudao.ui.res.R
import com.allalix.fudaoutil.extensions.view.setDrawable
import com.allalix.fudaoutil.extensions.view.setText
import com.allalix.fudaoutil.extensions.view.inflate

class IconView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        inflate(R.layout.view_icon, true)
        // The attributes are read through the theme with defStyleAttr as the default style, and
        // recycle sits in finally so the typed array is released even if applying an attribute
        // throws.
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.IconView, defStyleAttr, 0)
        try {
            // icon
            typedArray.setDrawable(R.styleable.IconView_icon, findViewById<ImageView>(R.id.icon))

            // name
            typedArray.setText(R.styleable.IconView_name, findViewById<TextView>(R.id.name))
        } finally {
            typedArray.recycle()
        }
    }

    /**
     * Each setter looks up its child by id on every call rather than keeping a reference.
     */
    fun setIcon(@DrawableRes icon: Int) {
        findViewById<ImageView>(R.id.icon).setImageResource(icon)
    }

    fun setName(nameStr: String) {
        findViewById<TextView>(R.id.name).text = nameStr
    }
}
