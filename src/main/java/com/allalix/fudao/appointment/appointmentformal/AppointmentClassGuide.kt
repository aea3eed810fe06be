package com.allalix.fudao.appointment.appointmentformal

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

/**
 * The booking page's guide over the whole window: it dims everything but one of the views it is
 * shown, which it frames; a tap goes on to the next view, and after the last the guide goes away and
 * the finish callback runs.
 */
class AppointmentClassGuide(private val decorView: ViewGroup) {

    fun show(views: List<View>, onFinish: () -> Unit) {
        if (views.isEmpty()) {
            onFinish()
            return
        }
        val overlay = GuideView(decorView.context)
        var index = 0
        overlay.frame(views[index])
        overlay.setOnClickListener {
            index++
            if (index < views.size) {
                overlay.frame(views[index])
            } else {
                decorView.removeView(overlay)
                onFinish()
            }
        }
        decorView.addView(overlay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    private class GuideView(context: Context) : View(context) {
        private val target = Rect()
        private val dim = Paint().apply { color = 0xB3000000.toInt() }
        private val frame = Paint().apply {
            color = 0xFFFFFFFF.toInt()
            style = Paint.Style.STROKE
            strokeWidth = 2 * context.resources.displayMetrics.density
        }

        fun frame(view: View) {
            val location = IntArray(2)
            view.getLocationInWindow(location)
            target.set(location[0], location[1], location[0] + view.width, location[1] + view.height)
            invalidate()
        }

        override fun onDraw(canvas: Canvas) {
            canvas.drawRect(0f, 0f, width.toFloat(), target.top.toFloat(), dim)
            canvas.drawRect(0f, target.bottom.toFloat(), width.toFloat(), height.toFloat(), dim)
            canvas.drawRect(0f, target.top.toFloat(), target.left.toFloat(), target.bottom.toFloat(), dim)
            canvas.drawRect(target.right.toFloat(), target.top.toFloat(), width.toFloat(), target.bottom.toFloat(), dim)
            canvas.drawRect(target, frame)
        }
    }
}
