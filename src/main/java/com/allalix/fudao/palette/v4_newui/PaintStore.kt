package com.allalix.fudao.palette.v4_newui

import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode

/**
 * The paints of one drawing board: the pen and the eraser, each in a copy for lines inside the
 * visible range and one for lines outside it, and their widths. Widths are in pixels of the
 * teacher's target screen and follow the page scale and the chosen width scales.
 */
class PaintStore {

    val penPaint = newPenPaint()
    val invisiblePenPaint = newPenPaint()
    val eraserPaint = newEraserPaint()
    val invisibleEraserPaint = newEraserPaint()
    val visibleLinePaint = newPenPaint()
    val hiddenLinePaint = newPenPaint()
    val visibleClosedPaint = newEraserPaint()
    val hiddenClosedPaint = newEraserPaint()

    private var scale = 1f

    var paintWidthScale = 1f
        set(value) {
            field = value
            updateWidths()
        }

    var eraserWidthScale = 1f
        set(value) {
            field = value
            updateWidths()
        }

    init {
        updateWidths()
    }

    /** The page scale: layout width over the target screen width. */
    fun setScale(scale: Float) {
        this.scale = scale
        updateWidths()
    }

    private fun updateWidths() {
        penPaint.strokeWidth = PEN_WIDTH * scale * paintWidthScale
        eraserPaint.strokeWidth = ERASER_WIDTH * scale * eraserWidthScale
    }

    /** Clears a covered rect of a transparent layer. */
    class Cover internal constructor() {
        val paint: Paint
            get() = clearPaint
    }

    companion object {
        /** Pen width at scale 1, in target-screen pixels. */
        private const val PEN_WIDTH = 3f
        /** Eraser width at scale 1, in target-screen pixels. */
        private const val ERASER_WIDTH = 30f

        val clearPaint = Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) }

        @JvmField
        val RECT = Cover()

        private fun newPenPaint() = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
            color = 0xFF000000.toInt()
        }

        private fun newEraserPaint() = newPenPaint().apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }
    }
}
