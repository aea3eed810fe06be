/*
 * Lets the user pick a region of the whiteboard and rotate it, and replays a rotation that arrives
 * from the class transport. Selecting attaches an ImageSelectView to the DrawPlate. Confirming
 * converts the chosen area to page coordinates, rotates it locally, then sends it as a
 * RotatedRegion. Remote regions go through handleRemote, which scrolls first and rotates once the
 * plate is ready. Both paths end in rotateSelection, which captures the area, covers it with wraps
 * and adds the rotated bitmaps at the given corner.
 */
package com.allalix.fudao.v4.newui

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import com.allalix.fudao.bitmapcache.GlideBitmapPool
import com.allalix.fudao.palette.v4_newui.DataWrap
import com.allalix.fudao.palette.v4_newui.DrawPlate
import com.allalix.fudao.palette.v4_newui.RotateDegree
import com.allalix.fudao.palette.v4_newui.RotatedRegion
import com.allalix.fudao.palette.v4_newui.view.ImageSelectView
import com.allalix.fudao.v4.classroom.SelectAble

class NewUIRotate(private val classTransport: NewUIClassTransport,
                   private val drawPlate: DrawPlate,
                   private val dock: NewUIDock) : SelectAble {

    private val rotateListener = object : ImageSelectView.ImageRotateListener {
        override fun onConfirm(selectArea: RectF, degree: RotateDegree) {
            // Only detach the plate's view while it is still this selection view, so a view
            // attached since then is left alone.
            if (drawPlate.attachView == selectView) {
                drawPlate.reset()
            }
            // NONE or a zero-sized area ends the gesture with no rotation and no event sent.
            if (degree != RotateDegree.NONE && selectArea.width() > 0 && selectArea.height() > 0) {
                val selectAreaRect = Rect().apply { selectArea.round(this) }
                // move the selection from view coordinates into page coordinates
                selectAreaRect.offset(0, 1 * drawPlate.pageScrollY)
                // Both copies are shifted: the Rect is what gets rotated and sent, and the float
                // corner anchors the rotated bitmap. A top of 50 with pageScrollY 300 becomes 350.
                selectArea.offset(0F, 1f * drawPlate.pageScrollY)
                rotateSelection(selectAreaRect, degree, selectArea.left, selectArea.top)
                val pageGroup = RotatedRegion(selectAreaRect, degree,
                        PointF(selectArea.left, selectArea.top))
                drawPlate.applyVisibleRange(pageGroup)
                classTransport.sendPaletteEvent(pageGroup)
            }
        }

        override fun onCancel() {
            // With selectView cleared, setRotateListener does nothing until the next selection.
            selectView = null
            if (drawPlate.attachView is ImageSelectView) {
                drawPlate.reset()
            }
        }
    }

    private var selectView: ImageSelectView? = null

    override fun isSelected(): Boolean {
        // Returns true only when a new select view is attached; an ImageSelectView already
        // attached stays and false is returned.
        if (drawPlate.attachView == null || drawPlate.attachView !is ImageSelectView) {
            selectView = ImageSelectView(drawPlate.context, null, drawPlate)
            selectView?.setRotateListener(rotateListener)
            drawPlate.attachView = selectView
            return true
        }
        return false
    }

    /*根据远程事件使白板滚动到恰当位置并应用旋转*/
    fun handleRemote(rotateRect: RotatedRegion) {
        // Scrolling to the region's top puts it at view y 0 before the ready callback captures it.
        drawPlate.pageScrollY = rotateRect.rect.top
        drawPlate.setReadyCallback {
            rotateSelection(rotateRect.rect, rotateRect.degree, rotateRect.rect.left.toFloat(), rotateRect.rect.top.toFloat()
            )
        }
    }

    fun rotateSelection(selectArea: Rect, degree: RotateDegree, x: Float, y: Float): Boolean {
        if (selectArea.isEmpty) {
            return false
        }
        // Capture works in view coordinates, so the scroll added in onConfirm is taken off again:
        // 350 minus 300 gives 50.
        val captureRect = Rect(selectArea).apply { offset(0, -drawPlate.pageScrollY) }
        // 只截图底层背景层
        drawPlate.setNeedDrawPathContent(false)
        val contentBitmap = drawPlate.captureBitmap(captureRect, true)
        // Path drawing must be back on before captureArgb, which grabs the full content.
        drawPlate.setNeedDrawPathContent(true)
        val argbBitmap = drawPlate.captureArgb(captureRect, true)
        // Two ROTATE wraps without bitmaps, one per layer, are drawn over the original area before
        // the rotated copies are added.
        val backgroundWarp = DataWrap().apply {
            dataType = DataWrap.DataType.ROTATE
            isRotated = false
        }
        dock.getDockView()?.drawDataWrap(backgroundWarp, selectArea, selectArea)
        drawPlate.addWrap(selectArea, backgroundWarp)
        val contentWrap = DataWrap().apply {
            dataType = DataWrap.DataType.ROTATE
            isRotated = true
        }
        dock.getDockView()?.drawDataWrap(contentWrap, selectArea, selectArea)
        drawPlate.addWrap(selectArea, contentWrap)
        fun rotate(origin: Bitmap, isRotated: Boolean) {
            val matrix = Matrix()
            matrix.setRotate(degree.degree.toFloat())
            // The result takes the rotated size, so a 200x100 area at 90 degrees yields a 100x200
            // rect with its top-left at (x, y). The source bitmap is then returned to the pool.
            val rotated = Bitmap.createBitmap(origin, 0, 0, origin.width, origin.height, matrix, true)
            GlideBitmapPool.releaseBitmap(origin)
            val rect = Rect(0, 0, rotated.width, rotated.height)
            rect.offset(x.toInt(), y.toInt())
            val wrap = DataWrap(rotated).apply {
                setRotated(isRotated)
            }
            dock.getDockView()?.drawDataWrap(wrap, selectArea, rect)
            drawPlate.addWrap(rect, wrap)
        }

        rotate(contentBitmap, false)
        rotate(argbBitmap, true)
        return true
    }

    fun setRotateListener(listener: ImageSelectView.RotateOperateListener) {
        selectView?.setRotateListener(listener)
    }
}
