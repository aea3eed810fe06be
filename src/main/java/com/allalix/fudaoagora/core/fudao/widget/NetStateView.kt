/*
 * Shows two rows of coloured cells read from a StateStore queue pair, each row with a text label,
 * and redraws them every two seconds while attached. The store and the isStudent flag are set from
 * outside. onMeasure uses the flag to size the bars and row spacing, and takes the cell width from
 * the store's capacity. onDraw uses the flag to pick which queue goes on top and which paint draws
 * the labels. A Timer created on attach and cancelled on detach drives the refresh.
 */
package com.allalix.fudaoagora.core.fudao.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.support.v4.content.ContextCompat
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import com.quabetra.ColorIds
import com.quabetra.DimenRes
import org.jetbrains.anko.g
import java.util.Timer
import java.util.TimerTask

class NetStateView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    private val paint = Paint()
    private var barHeight = 0f
    private var isStudent: Boolean = false
    private var studentRowOffset = 0f
    private var cellWidth = 0f
    private val textPaint by lazy {
        TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = context.resources.getDimension(DimenRes.T06)
            color = ContextCompat.getColor(context, ColorIds.r12)
            textAlign = Paint.Align.LEFT
        }
    }
    private val teacherPaint by lazy {
        TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = context.resources.getDimension(DimenRes.T05)
            color = ContextCompat.getColor(context, ColorIds.c12)
            textAlign = Paint.Align.LEFT
        }
    }
    private val offsetLeft by lazy {
        g.a(this@NetStateView.context, 40)
    }

    /**
     * Sizes in onMeasure read this flag, so a change takes full effect only after the next measure
     * pass.
     */
    fun setIsStudent(isStudent: Boolean) {
        this.isStudent = isStudent
    }

    fun setStateStore(stateStore: StateStore) {
        this.stateStore = stateStore
    }

    private fun setPaintColorFor(label: Int) {
        paint.color = when (label) {
            1 -> Color.GREEN
            2 -> Color.RED
            else -> Color.GRAY
        }
    }

    private var stateStore: StateStore? = null

    private var timer: Timer? = null

    private var handler = Handler(Looper.getMainLooper())

    /**
     * Runs on the Timer thread and hands the redraw to the main looper.
     */
    private inner class RefreshTask : TimerTask() {
        override fun run() {
            handler.post {
                postInvalidate()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // A cancelled Timer cannot schedule again, so detach drops it to null and the next attach
        // builds a new one.
        if (timer == null) {
            timer = Timer()
        }
        timer?.run {
            schedule(RefreshTask(), 2000, 2000)
        }
    }

    override fun onDetachedFromWindow() {

        super.onDetachedFromWindow()

        timer?.run {
            cancel()
            timer = null
        }
    }

    override fun onDraw(canvas: Canvas) {

        drawLabel(canvas, "老师:", 0f)

        stateStore?.run {

            // In student mode the first queue is the top row; otherwise the two queues swap
            // places.
            val firstRow = if (isStudent) firstQueue() else secondQueue()

            val secondRow = if (isStudent) secondQueue() else firstQueue()

            // A row shorter than capacity first gets a grey full-width bar, so unfilled space
            // right of the last entry shows grey. Cells are then drawn left to right in cellWidth
            // steps starting at offsetLeft.
            if (firstRow.size < StateStore.capacity.value()) {
                paint.color = Color.GRAY
                canvas.drawRect(offsetLeft.toFloat(), 0f, width.toFloat(), barHeight, paint)
            }
            firstRow.forEachIndexed { index, label ->
                val left: Float = cellWidth * index + offsetLeft
                val right: Float = left + cellWidth
                setPaintColorFor(label)
                canvas.drawRect(left, 0f, right, barHeight, paint)
            }
            if (secondRow.size < StateStore.capacity.value()) {
                paint.color = Color.GRAY
                canvas.drawRect(offsetLeft.toFloat(), studentRowOffset, width.toFloat(), studentRowOffset + barHeight, paint)
            }
            secondRow.forEachIndexed { index, label ->
                val left = cellWidth * index + offsetLeft
                val right = left + cellWidth
                setPaintColorFor(label)
                canvas.drawRect(left, studentRowOffset, right, studentRowOffset + barHeight, paint)
            }
        }

        drawLabel(canvas, "学生:", studentRowOffset)
    }

    private fun drawLabel(canvas: Canvas, label: String, offsetY: Float) {
        val fontMetricsInt = textPaint.fontMetricsInt
        // fontMetricsInt.top is negative, so this baseline centres the text in the bar. For
        // example, barHeight 40, top -30 and bottom 8 give y = offsetY + 31.
        val y = offsetY + (barHeight - fontMetricsInt.bottom - fontMetricsInt.top) / 2
        canvas.drawText(label,
                0f,
                y,
                if (isStudent) {
                    textPaint
                } else {
                    teacherPaint
                }
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Each cell is an equal share of the width right of offsetLeft. For example, 300 px with
        // capacity 30 gives 10 px per cell.
        cellWidth = (width - offsetLeft).toFloat() / StateStore.capacity.value()
        // Student mode uses taller bars. The second row starts at the bar height plus g.a(context,
        // 5), and the view is two bars plus that gap high.
        if (isStudent) {
            barHeight = g.a(context, 20).toFloat()

            val topRowHeigh = g.a(context, 5)

            studentRowOffset = (barHeight.toInt() + g.a(context, 5)).toFloat()

            setMeasuredDimension(width, (barHeight * 2 + topRowHeigh).toInt())
        } else {

            // Teacher mode puts the second row at g.a(context, 20) and sets the height to three
            // bars plus g.a(context, 10).
            barHeight = g.a(context, 8).toFloat()

            val topRowHeigh = g.a(context, 10)

            studentRowOffset = g.a(context, 20).toFloat()

            setMeasuredDimension(width, (barHeight * 3 + topRowHeigh).toInt())
        }
    }
}
