/*
 * Lets the user drag out a rectangle in a floating view over the drawing plate. On confirm, it
 * sends a filled DrawLines for that area, marks the area selected and erases it from the dock
 * view.
 */
package com.allalix.fudao.v3.classroom

import android.graphics.Rect
import com.allalix.fudao.palette.v3.DrawLines
import com.allalix.fudao.palette.v3.DrawPlate
import com.allalix.fudao.palette.v3.view.FloatSelectView

class ClassSelectHandler(private val classTransport: ClassTransport, private val drawPlate: DrawPlate, private val dock: Dock) : SelectAble, FloatSelectView.SelectListener {

    override fun startSelect(): Boolean {
        val selectView = FloatSelectView(drawPlate.context)
        selectView.setSelectListener(this)
        drawPlate.attachView = selectView
        return true
    }

    override fun onCancel() {
        drawPlate.clearContent()
    }

    override fun onConfirm(selectArea: Rect) {
        drawPlate.clearContent()
        // Shifts the rect by the page scroll in place, so the DrawLines copy and every later call
        // use the shifted area.
        selectArea.offset(0, drawPlate.pageScrollY)
        val drawLines = DrawLines()
        drawLines.setFilled(true)
        drawLines.setBounds(Rect(selectArea))
        drawPlate.applyVisibleRange(drawLines)
        classTransport.sendPaletteTool(drawLines)
        drawPlate.markRectSelected(selectArea)
        dock.dockView?.eraseRect(selectArea)
    }


}
