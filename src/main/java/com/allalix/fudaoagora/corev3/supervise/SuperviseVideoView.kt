/*
 * A LinearLayout for XML inflation whose two constructors both set vertical orientation after the
 * superclass reads the attributes, so any orientation given in XML is overridden.
 */
package com.allalix.fudaoagora.corev3.supervise

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class SuperviseVideoView : LinearLayout{

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setVerticalOrientation()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        setVerticalOrientation()
    }

    private fun setVerticalOrientation() {
        orientation = VERTICAL
    }
}
