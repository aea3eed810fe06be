/*
 * Vertical LinearLayout that stacks the per-uid video tiles top to bottom; every constructor calls
 * initLayout, so the orientation is set however the view is inflated or built.
 */
package com.allalix.fudaoagora.corev3.attend

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class AttendVideoView : LinearLayout {

    constructor(context: Context) : super(context) {
        initLayout()
    }

    private fun initLayout() {
        orientation = VERTICAL
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initLayout()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initLayout()
    }

}
