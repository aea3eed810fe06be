/*
 * Drives area selection on the draw plate. isSelected attaches a floating select view that reports
 * back to this object. Confirming turns the chosen area into a closed polyline that is sent over
 * the transport, then blanks that area on the plate and on the dock view.
 */
package com.allalix.fudao.v4.classroom

import android.graphics.Rect
import com.allalix.fudao.palette.v4.DrawPlate
import com.allalix.fudao.palette.v4.PolylineShape
import com.allalix.fudao.palette.v4.view.FloatSelectView

class SelectController(private val classTransport: ClassTransport,
                       private val drawPlate: DrawPlate,
                       private val dock: Dock) : SelectAble, FloatSelectView.SelectListener {

    override fun isSelected(): Boolean {
        val selectView = FloatSelectView(drawPlate.context)
        selectView.setSelectListener(this)
        drawPlate.attachView = selectView
        // Always reports true once the view is attached.
        return true
    }

    override fun onCancel() {
        drawPlate.recyclePages()
    }

    override fun onConfirm(selectArea: Rect) {
        drawPlate.recyclePages()
        // move the selection from screen coordinates into page coordinates
        selectArea.offset(0, drawPlate.pageScrollY)
        val shape = PolylineShape()
        shape.isClosed = true
        // A copy keeps the shape's bounds apart from selectArea, which is still used for the
        // blanking and erasing below.
        shape.bounds = Rect(selectArea)
        drawPlate.applyVisibleRange(shape)
        classTransport.sendPolylineShape(shape)
        drawPlate.insertBlankRect(selectArea)
        dock.getDockView()?.eraseRect(selectArea)
    }
}
