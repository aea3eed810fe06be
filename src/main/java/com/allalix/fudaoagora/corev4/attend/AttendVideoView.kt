/*
 * A vertical LinearLayout that stacks the remote video frames. Every constructor calls initView,
 * so the orientation is set no matter how the view is created.
 */
package com.allalix.fudaoagora.corev4.attend

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class AttendVideoView : LinearLayout {

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        orientation = VERTICAL
    }

}
