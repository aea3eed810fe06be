/*
 * Rotates a rectangular region of the drawing plate by a fixed angle, either from a local
 * selection or from a remote update. The object becomes selectable by attaching an ImageSelectView
 * to the plate, and that view reports each rotation to rotateListener. The listener moves the
 * selection into page coordinates, applies the rotation and sends the result as a RotatedRect
 * through classTransport. Remote updates move the plate to the rect's page and then post the same
 * rotate call.
 */
package com.allalix.fudao.v3.classroom

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import com.allalix.fudao.bitmap.cache.BitmapPool
import com.allalix.fudao.palette.v3.DataWrap
import com.allalix.fudao.palette.v3.DrawPlate
import com.allalix.fudao.palette.v3.RotateDegree
import com.allalix.fudao.palette.v3.RotatedRect
import com.allalix.fudao.palette.v3.view.ImageSelectView

class Rotate(private val classTransport: ClassTransport,
             private val drawPlate: DrawPlate,
             private val dock: Dock
) : SelectAble {
    private var selectView: ImageSelectView? = null

    /**
     * Returns false without side effects when an ImageSelectView is already attached; otherwise it
     * creates a new view, wires it to rotateListener and attaches it.
     */
    override fun isSelectable(): Boolean {
        val attachView = drawPlate.attachView
        if (attachView != null && attachView is ImageSelectView) {
            return false
        }
        selectView = ImageSelectView(drawPlate.context, null, drawPlate)
        selectView!!.setRotateListener(rotateListener)
        drawPlate.attachView = selectView
        return true
    }

    fun handleRemote(rotateRect: RotatedRect) {
        drawPlate.onPageChanged(rotateRect.rect.top)
        // The rotation is posted as an action after the plate has been told to move to the rect's
        // top, rather than run right away.
        drawPlate.postAction {
            rotate(rotateRect.rect, rotateRect.degree, rotateRect.rect.left.toFloat(), rotateRect.rect.top.toFloat())
        }
    }

    private val rotateListener = object : ImageSelectView.ImageRotateListener {
        override fun onRotate(selectArea: RectF, degree: RotateDegree) {
            if (drawPlate.attachView == selectView)
                drawPlate.clearContent()
            // Does nothing when no rotation is chosen or the selection has zero width or height.
            if (degree != RotateDegree.NONE && selectArea.width() > 0 && selectArea.height() > 0) {
                val workingSelectArea = Rect()
                selectArea.round(workingSelectArea)
                // Shifts both rects from view coordinates to page coordinates. For example, a top
                // of 100 with pageScrollY 400 becomes 500.
                workingSelectArea.offset(0, drawPlate.pageScrollY)
                selectArea.offset(0f, drawPlate.pageScrollY.toFloat())
                rotate(workingSelectArea, degree, selectArea.left, selectArea.top)
                val rotateRect = RotatedRect(workingSelectArea, degree, PointF(selectArea.left, selectArea.top))
                drawPlate.applyVisibleRange(rotateRect)
                classTransport.sendPaletteUpdate(rotateRect)
            }
        }

        override fun onClose() {
            selectView = null
            if (drawPlate.attachView is ImageSelectView) {
                drawPlate.clearContent()
            }
        }
    }

    fun rotate(selectArea: Rect, degree: RotateDegree, ltX: Float, ltY: Float): Boolean {
        if (selectArea.isEmpty) return false
        val workingSelectArea = Rect(selectArea)
        // Captures work in visible coordinates, so the scroll offset added by the listener is
        // taken back out here.
        workingSelectArea.offset(0, - drawPlate.pageScrollY)
        // Capture the bitmap content without paths, then the path content separately
        drawPlate.needDrawPathContent = false
        val bitmapContent = drawPlate.captureRgb565(workingSelectArea, true)
        // The order matters: the first capture runs with paths hidden, and the second runs after
        // paths are switched back on.
        drawPlate.needDrawPathContent = true
        val pathContent = drawPlate.captureArgb8888(workingSelectArea, true)

        // Two ROTATE wraps cover the original area, one not erased and one erased, matching the
        // two rotated layers inserted below.
        DataWrap().apply {
            type = DataWrap.DataType.ROTATE
            erased = false
            dock.dockView?.applyData(this, selectArea, selectArea)
        }.also {
            drawPlate.insertWrap(selectArea, it)
        }
        DataWrap().apply {
            type = DataWrap.DataType.ROTATE
            erased = true
            dock.dockView?.applyData(this, selectArea, selectArea)
        }.also {
            drawPlate.insertWrap(selectArea, it)
        }

        fun rotateBitmap(origin: Bitmap, erased: Boolean) {
            val mat = Matrix()
            mat.setRotate(degree.degree.toFloat())
            // Rotating by 90 or 270 degrees swaps the width and height of the new bitmap. The
            // source bitmap is released to the pool once it has been copied.
            val rotated = Bitmap.createBitmap(origin, 0, 0, origin.width, origin.height, mat, true)
            BitmapPool.releaseBitmap(origin)
            val rect = if (degree.degree % 360 == 90 || degree.degree % 360 == 270) {
                Rect(0, 0, rotated.width, rotated.height)
            } else {
                Rect(0, 0, rotated.width, rotated.height)
            }
            // Places the rotated bitmap with its top-left corner at the integer-truncated point
            // (ltX, ltY).
            rect.offset(ltX.toInt(), ltY.toInt())
            DataWrap(rotated).apply {
                this.erased = erased
                dock.dockView?.applyData(this, selectArea, rect)
            }.also {
                drawPlate.insertWrap(rect, it)
            }
        }
        // The bitmap layer is inserted as not erased and the path layer as erased.
        rotateBitmap(bitmapContent, false)
        rotateBitmap(pathContent, true)
        return true
    }
}
