/*
 * Rotates a rectangular area of the drawing plate by a chosen degree, either from a local
 * ImageSelectView selection or from a received RotateDrawImage action. Selecting attaches an
 * ImageSelectView whose listener moves the selection into page coordinates, rotates it locally,
 * applies the action to the visible range and sends it through ClassTransport. Remote actions
 * scroll to the area's page first and rotate once rendering finishes. rotateArea captures two
 * layers, covers the old area with ROTATE wraps, then pastes both rotated bitmaps at the given
 * top-left.
 */
package com.allalix.fudao.v4.classroom

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import com.allalix.fudao.bitmapcache.GlideBitmapPool
import com.allalix.fudao.palette.v4.DataWrap
import com.allalix.fudao.palette.v4.DrawPlate
import com.allalix.fudao.palette.v4.RotateDegree
import com.allalix.fudao.palette.v4.RotateDrawImage
import com.allalix.fudao.palette.v4.view.ImageSelectView

class Rotate(
        private val classTransport: ClassTransport,
        private val drawPlate: DrawPlate,
        private val dock: Dock
) : SelectAble {

    private var selectView: ImageSelectView? = null

    private val rotateListener = object : ImageSelectView.ImageRotateListener {
        override fun onRotate(selectArea: RectF, degree: RotateDegree) {
            // Pages are recycled only while this listener's own view is still the attached one.
            if (drawPlate.getAttachView() == selectView) {
                drawPlate.recyclePages()
            }
            if (degree != RotateDegree.NONE && selectArea.width() > 0 && selectArea.height() > 0) {
                val rect = Rect()
                selectArea.round(rect)
                // The selection arrives in view coordinates; adding the page scroll gives page
                // coordinates, e.g. top 100 at scrollY 2000 becomes 2100, and both rect and
                // selectArea shift so leftTop matches rect.
                rect.offset(0, drawPlate.getPageScrollY())
                selectArea.offset(0f, drawPlate.getPageScrollY().toFloat())
                rotateArea(rect, degree, selectArea.left, selectArea.top)
                val action = RotateDrawImage(
                        rect = rect,
                        degree = degree,
                        leftTop = PointF(selectArea.left, selectArea.top)
                )
                drawPlate.applyVisibleRange(action)
                classTransport.sendRotateDrawImage(action)
            }
        }

        override fun onDone() {
            selectView = null
            if (drawPlate.getAttachView() is ImageSelectView) {
                drawPlate.recyclePages()
            }
        }
    }

    /**
     * Returns true only when a new ImageSelectView is attached; if one is already attached,
     * nothing changes and false is returned.
     */
    override fun isSelected(): Boolean {
        if (drawPlate.getAttachView() == null || drawPlate.getAttachView() != null && drawPlate.getAttachView() !is ImageSelectView) {
            selectView = ImageSelectView(drawPlate.context, null, drawPlate).apply {
                setRotateListener(rotateListener)
            }
            drawPlate.setAttachView(selectView)
            return true
        }
        return false
    }

    /**
     * The rect is already in page coordinates, and its own integer top-left serves as the anchor.
     */
    fun handleRemote(rotateRect: RotateDrawImage) {
        drawPlate.scrollToPage(rotateRect.rect.top)
        drawPlate.runAfterRender {
            rotateArea(rotateRect.rect, rotateRect.degree, rotateRect.rect.left.toFloat(),
                    rotateRect.rect.top.toFloat())
        }
    }

    fun rotateArea(selectArea: Rect, degree: RotateDegree, ltX: Float, ltY: Float): Boolean {
        if (selectArea.isEmpty) {
            return false
        }
        val pageArea = Rect(selectArea)
        // Captures take view-space rectangles, so the page scroll is subtracted again.
        pageArea.offset(0, -drawPlate.getPageScrollY())
        // The first capture is taken with path drawing off (RGB565), the second with it on
        // (ARGB8888).
        drawPlate.setNeedDrawPathContent(false)
        val bitmapContent = drawPlate.captureRgb565(pageArea, true)
        drawPlate.setNeedDrawPathContent(true)
        val pathContent = drawPlate.captureArgb8888(pageArea, true)
        // Rotate wrap for the content layer
        val clearWrap = DataWrap()
        clearWrap.dataType = DataWrap.DataType.ROTATE
        clearWrap.isRotated=false
        dock.getDockView()?.drawWrap(clearWrap, selectArea, selectArea)
        drawPlate.pasteWrap(selectArea, clearWrap)

        // Rotate wrap for the path layer
        val rotatedWrap = DataWrap()
        rotatedWrap.dataType = DataWrap.DataType.ROTATE
        rotatedWrap.isRotated=true
        dock.getDockView()?.drawWrap(rotatedWrap, selectArea, selectArea)
        drawPlate.pasteWrap(selectArea, rotatedWrap)

        fun rotateBitmap(origin: Bitmap, isOverLay: Boolean) {
            val matrix = Matrix()
            matrix.setRotate(degree.degree.toFloat())
            // For 90 or 270 degrees the size swaps, e.g. 200x100 becomes 100x200, so the pasted
            // rect can extend past selectArea.
            val bmp = Bitmap.createBitmap(origin, 0, 0, origin.width, origin.height,
                    matrix, true)
            GlideBitmapPool.releaseBitmap(origin)
            val bmpWidth = bmp.width
            val bmpHeight = bmp.height
            val bmpRect = Rect(0, 0, bmpWidth, bmpHeight)
            bmpRect.offset(ltX.toInt(), ltY.toInt())
            val wrap = DataWrap(bmp).apply {
                isRotated = isOverLay
            }

            dock.getDockView()?.drawWrap(wrap, selectArea, bmpRect)
            drawPlate.pasteWrap(bmpRect, wrap)
        }
        // The isOverLay flags match the earlier wraps: false for the first capture, true for the
        // second.
        rotateBitmap(bitmapContent, false)
        rotateBitmap(pathContent, true)
        return true
    }
}
