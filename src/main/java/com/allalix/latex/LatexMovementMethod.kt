/*
 * Touch handling that hands events first to an optional gesture detector and otherwise resolves
 * the touched character to a LatexClickableSpan, selecting it on press and clicking it on release.
 * Other ClickableSpan types are not looked up here.
 */
package com.allalix.latex

import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.TextView

class LatexMovementMethod : LinkMovementMethod() {
    fun setGestureDetector(detector: GestureDetector) {
        this.gestureDetector = detector
    }

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val action = event.action
        var ret = false

        if (gestureDetector != null) {
            // An event the detector consumes never reaches the span lookup below.
            if (gestureDetector!!.onTouchEvent(event)) {
                return true
            }
        }

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {

            var x = event.x.toInt()
            var y = event.y.toInt()

            // Turns view coordinates into layout coordinates by removing padding and adding
            // scroll.
            x -= widget.totalPaddingLeft
            y -= widget.totalPaddingTop

            x += widget.scrollX
            y += widget.scrollY

            val layout = widget.layout
            val line = layout.getLineForVertical(y)
            val off = layout.getOffsetForHorizontal(line, x.toFloat())

            val link = buffer.getSpans(off, off, LatexClickableSpan::class.java)

            if (link.isNotEmpty()) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(widget)
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]))
                }
                ret = true
            } else {
                // A press or release away from any such span clears the selection and is not
                // consumed.
                Selection.removeSelection(buffer)
            }
        }

        return ret
    }

    private var gestureDetector: GestureDetector? = null
}
