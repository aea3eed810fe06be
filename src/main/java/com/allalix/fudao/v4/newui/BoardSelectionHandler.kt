/*
 * Runs a rectangle selection on the DrawPlate: isSelected attaches a FloatSelectView that reports
 * back here. Confirming blanks the chosen area locally and in the dock view, and sends it to the
 * remote side as a cover line.
 */
package com.allalix.fudao.v4.newui

import android.graphics.Rect
import com.allalix.fudao.palette.v4_newui.DrawLine
import com.allalix.fudao.palette.v4_newui.DrawPlate
import com.allalix.fudao.palette.v4_newui.view.FloatSelectView
import com.allalix.fudao.v4.classroom.SelectAble

class BoardSelectionHandler(
    private val classTransport: NewUIClassTransport,
    private val drawPlate: DrawPlate,
    private val dock: NewUIDock
) : SelectAble, FloatSelectView.SelectListener {

    override fun isSelected(): Boolean {
        val select = FloatSelectView(drawPlate.context)
        select.setSelectListener(this)
        drawPlate.attachView = select
        return true
    }

    override fun onCancel() {
        drawPlate.reset()
    }

    override fun onConfirm(selectArea: Rect) {
        drawPlate.reset()
        // Shifts view coordinates by the page scroll into page coordinates, so with pageScrollY
        // 300 a top of 50 becomes 350; this changes the caller's Rect.
        selectArea.offset(0, drawPlate.pageScrollY)
        val line = DrawLine().apply {
            isClosed = true
            bounds = Rect(selectArea)
        }
        drawPlate.applyVisibleRange(line)
        classTransport.sendFrontCoverInfo(line)
        drawPlate.addBlankRegion(selectArea)
        dock.getDockView()?.clearArea(selectArea)
    }

}
