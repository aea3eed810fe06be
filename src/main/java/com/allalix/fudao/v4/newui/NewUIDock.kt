package com.allalix.fudao.v4.newui

import android.graphics.Rect
import com.allalix.fudao.bitmapcache.GlideBitmapPool
import com.allalix.fudao.palette.v4_newui.DataWrap
import com.allalix.fudao.palette.v4_newui.DrawImage
import com.allalix.fudao.palette.v4_newui.DrawLine
import com.allalix.fudao.palette.v4_newui.DrawPlate
import com.allalix.fudao.palette.v4_newui.OnDrawLineListener
import com.allalix.fudao.palette.v4_newui.view.DockView
import com.allalix.fudao.palette.v4_newui.view.FloatSelectView
import com.allalix.fudao.v4.classroom.DockAction
import com.allalix.fudao.v4.classroom.SelectAble
import liveroom.Whiteboard

/**
 * The dock of the new interface's board: a selected area of the board shown in a floating panel
 * that both sides draw in. Holds at most one DockView; a local selection and a remote dock action
 * both create it, and closing it on either side destroys it on both.
 */
class NewUIDock(private val classTransport: NewUIClassTransport,
                private val drawPlate: DrawPlate,
                private var broadcaster: Boolean) : SelectAble, FloatSelectView.SelectListener {

    private var dockView: DockView? = null

    /** Each dock made on this side takes the next id. */
    private var dockCounter = 0

    /**
     * A local dock captures the selected area at once; a remote one first scrolls the board to
     * the area (page coordinates) and captures when the page content is ready.
     */
    private fun createDockView(dockId: Int, area: Rect, local: Boolean) {
        val view = DockView(drawPlate.context, drawPlate.rootView, 0, 0, broadcaster)
        dockView = view
        view.setLocalPaint(drawPlate.paintStore)
        // A stroke drawn in the dock is drawn on the board too and sent to the room.
        view.setOnDrawLineListener(object : OnDrawLineListener {
            override fun onStrokeFinished(line: DrawLine) {
                drawPlate.applyVisibleRange(line)
                drawPlate.onStrokeDrawn(line)
                classTransport.sendFrontCoverInfo(line)
            }
        })
        view.setScreenSize(drawPlate.width, drawPlate.height)
        view.setCallback(object : DockView.Callback {
            override fun onFinish(data: IntArray, updateRect: Rect) {
                classTransport.sendClassroomSnapshot(DockAction(dockId, null, Whiteboard.DockAction.Destroy))
                destroyDockView()
            }

            override fun onStateChange(data: IntArray, updateRect: Rect, state: Int) {
                // 2 is the shrunk panel, any other state the expanded one
                val action = if (state == 2) Whiteboard.DockAction.Shrink else Whiteboard.DockAction.Expand
                classTransport.sendClassroomSnapshot(DockAction(dockId, null, action))
            }
        })
        view.setEraserState(drawPlate.isEraserState)
        if (local) {
            val bitmaps = drawPlate.captureBothFormats(area, true)
            if (bitmaps[0] == null || bitmaps[1] == null) {
                destroyDockView()
                return
            }
            view.setCanvasBitmaps(bitmaps, area)
        } else {
            drawPlate.pageScrollY = area.top
            drawPlate.setReadyCallback {
                val screenArea = Rect(area).apply { offset(0, -drawPlate.pageScrollY) }
                val bitmaps = drawPlate.captureBothFormats(screenArea, true)
                if (bitmaps[0] != null && bitmaps[1] != null) {
                    dockView?.setCanvasBitmaps(bitmaps, screenArea)
                }
            }
        }
    }

    private fun destroyDockView() {
        dockView?.setMinimizeState(0)
        dockView?.releaseBitmaps()
        dockView = null
    }

    /**
     * Attaches the area selection to the board, unless a dock is open already.
     */
    override fun isSelected(): Boolean {
        if (dockView != null) return false
        val select = FloatSelectView(drawPlate.context)
        select.setSelectListener(this)
        drawPlate.attachView = select
        return true
    }

    override fun onCancel() {
        drawPlate.reset()
    }

    /**
     * The dock is captured from the on-screen area; the other side gets it in page coordinates.
     */
    override fun onConfirm(selectArea: Rect) {
        drawPlate.reset()
        createDockView(++dockCounter, Rect(selectArea), true)
        if (dockView == null) return
        selectArea.offset(0, drawPlate.pageScrollY)
        classTransport.sendClassroomSnapshot(DockAction(dockCounter, selectArea))
    }

    fun getDockView(): DockView? = dockView

    /** A stroke drawn on the board (either side) is drawn in the open dock too. */
    fun onLinesDrawn(line: DrawLine) {
        dockView?.drawContent(line)
    }

    fun onImageDrawn(image: DrawImage) {
        dockView?.apply {
            val wrap = DataWrap(GlideBitmapPool.copyBitmap(image.bitmap))
            wrap.isRotated = image.keepSource
            drawDataWrap(wrap, image.rect, image.rect)
        }
    }

    /** Whether the stroke crosses the open dock's area; false without a dock or a stroke. */
    fun isInDockArea(line: DrawLine): Boolean {
        val view = dockView ?: return false
        if (line.pointCount == 0) return false
        return view.intersectsDrawArea(line.computeBounds())
    }

    /**
     * A rect makes a new dock (replacing an open one); otherwise the action shrinks, expands or
     * closes the open dock once the board content is ready.
     */
    fun handleDockAction(action: DockAction) {
        if (action.hasRect()) {
            destroyDockView()
            createDockView(action.dockId, action.rect!!, false)
        } else {
            when (action.action) {
                Whiteboard.DockAction.Shrink -> drawPlate.setReadyCallback { dockView?.setMinimizeState(2) }
                Whiteboard.DockAction.Expand -> drawPlate.setReadyCallback { dockView?.setMinimizeState(3) }
                Whiteboard.DockAction.Destroy -> destroyDockView()
                else -> {
                }
            }
        }
    }

    /** Only a broadcaster may draw in the dock and close it. */
    fun setEnabled(enabled: Boolean) {
        broadcaster = enabled
        dockView?.setIsBroadcaster(enabled)
    }
}
