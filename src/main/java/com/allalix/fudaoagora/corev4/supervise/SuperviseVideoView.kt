/*
 * A LinearLayout that always stacks its children vertically: both XML constructors set the
 * orientation after the superclass has read its attributes, so a horizontal orientation given in
 * XML is overridden.
 */
package com.allalix.fudaoagora.corev4.supervise

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class SuperviseVideoView : LinearLayout {

    private fun initVertical() {
        orientation = VERTICAL
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initVertical()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs,
        defStyle) {
        initVertical()
    }

}
