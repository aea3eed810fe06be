/*
 * A ConstraintLayout row that inflates its own child layout, then fills the name and value texts
 * and the left and right icons from XML attributes. setName and setValue replace the two texts
 * from code later on.
 */
package com.allalix.hfs.fudao.widget

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import com.module.app.resources.R
import com.allalix.fudaoutil.extensions.view.setDrawable
import com.allalix.fudaoutil.extensions.view.setText
import com.allalix.fudaoutil.extensions.view.inflate
import kotlinx.android.synthetic.main.view_mine_item_bar.view.*

class ItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        inflate(R.layout.view_mine_item_bar, true)
        // Attribute values are written straight into the inflated children, so the inflate call
        // must come first.
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.ItemView, defStyleAttr, 0)
        try {
            typedArray.setText(R.styleable.ItemView_mib_itemName, itemNameTv)
            typedArray.setText(R.styleable.ItemView_mib_itemValue, itemValueTv)
            typedArray.setDrawable(R.styleable.ItemView_mib_leftIcon, leftIconIv)
            typedArray.setDrawable(R.styleable.ItemView_mib_rightIcon, rightIconIv)
        } finally {
            typedArray.recycle()
        }
    }

    fun setName(name: CharSequence) {
        itemNameTv.text = name
    }

    fun setValue(value: CharSequence) {
        itemValueTv.text = value
        // Removes drawables on all four sides of the value text, so a value set from code shows as
        // plain text.
        itemValueTv.setCompoundDrawables(null, null, null, null)
    }
}
