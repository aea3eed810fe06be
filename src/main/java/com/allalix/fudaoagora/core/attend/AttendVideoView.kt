/*
 * A LinearLayout whose children stack vertically; each of the three constructors sets the
 * orientation, so views built from XML and from code behave alike.
 */
package com.allalix.fudaoagora.core.attend

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class AttendVideoView: LinearLayout{

    constructor(context: Context): super(context) {
        setVertical()
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs){
        setVertical()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr){
        setVertical()
    }

    private fun setVertical(){
        orientation = VERTICAL
    }
}
