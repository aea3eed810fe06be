/*
 * Manages one docked snapshot panel on the whiteboard. A dock is created either locally, when the
 * user confirms a selection area, or from a remote DockAction that carries a rect. Locally,
 * isSelected attaches a FloatSelectView, then onConfirm builds the DockView from captured bitmaps
 * and broadcasts the area. For a remote dock, the plate scrolls first and captures after the next
 * render. Every method shares the single dockView field, which is replaced by each new dock and
 * nulled on destroy, so drawing and hit tests do nothing while no dock exists.
 */
package com.allalix.fudao.v4.classroom

import android.graphics.Rect
import com.allalix.fudao.bitmapcache.GlideBitmapPool
import com.allalix.fudao.palette.v4.DataWrap
import com.allalix.fudao.palette.v4.DrawImage
import com.allalix.fudao.palette.v4.DrawPlate
import com.allalix.fudao.palette.v4.OnDrawLineListener
import com.allalix.fudao.palette.v4.PolylineShape
import com.allalix.fudao.palette.v4.view.DockView
import com.allalix.fudao.palette.v4.view.FloatSelectView
import liveroom.Whiteboard

class Dock(private val classTransport: ClassTransport, private val drawPlate: DrawPlate, private var isBroadcaster: Boolean) : SelectAble, FloatSelectView.SelectListener {
    private var dockView: DockView? = null
    private var drawLineListener: OnDrawLineListener? = null
    //本地每创建一个 dock 自增一次 id
    private var dockCounter = 0

    private var createdListener: OnDockViewCreatedListener? = null

    /**
     * Builds the view and wires its callbacks; dockId is used only in the outgoing close and
     * collapse actions. Local docks capture at once and abort on a failed capture. Remote docks
     * capture inside runAfterRender, so for them the created listener fires before the bitmaps are
     * set.
     */
    private fun createDockView(dockId: Int, area: Rect, isLocal: Boolean) {
        dockView = DockView(drawPlate.context, drawPlate.rootView, 0, 0, isBroadcaster)
        dockView?.setLocalPaint(drawPlate.paintStore)
        dockView?.setOnDrawLineListener(object : OnDrawLineListener {
            // Each stroke drawn in the dock goes to the external listener, passes through
            // applyVisibleRange, is appended to the plate's strokes and is then sent through
            // classTransport.
            override fun onLineAdded(lineShape: PolylineShape) {
                drawLineListener?.onLineAdded(lineShape)
                drawPlate.applyVisibleRange(lineShape)
                drawPlate.appendStroke(lineShape)
                classTransport.sendPolylineShape(lineShape)
            }
        })
        dockView?.setScreenSize(drawPlate.width, drawPlate.height)
        dockView?.setCallback(object : DockView.Callback {
            override fun onClose(dockViewId: IntArray, dockArea: Rect) {
                // Close sends a Destroy action with a null rect, then tears down the local view.
                classTransport.sendDockAction(DockAction(dockId, null, Whiteboard.DockAction.Destroy))
                destroyDockView()
            }

            override fun onCollapse(dockViewId: IntArray, dockArea: Rect, collapsedState: Int) {
                //状态 2 为收起，其余为展开
                val action = if (collapsedState == 2)
                    Whiteboard.DockAction.Shrink
                else
                    Whiteboard.DockAction.Expand
                classTransport.sendDockAction(DockAction(dockId, null, action))
            }
        })
        dockView?.setEraserState(drawPlate.isEraserState)
        if (isLocal) {
            // If either format is missing, this destroys the dock and returns before the created
            // listener is notified.
            val bitmap = drawPlate.captureBothFormats(area, isLocal)
            if (bitmap[0] == null || bitmap[1] == null) {
                destroyDockView()
                return
            }
            dockView?.setBitmaps(bitmap, area)
        } else {
            // Remote rects are in page coordinates, because onConfirm adds pageScrollY before
            // sending. The plate therefore scrolls to area.top and waits for rendering before
            // capturing.
            drawPlate.scrollToPage(area.top)
            drawPlate.runAfterRender {
                val bitmap = drawPlate.captureBothFormats(area, isLocal)
                if (bitmap[0] == null || bitmap[1] == null) {
                    // A failed remote capture leaves the dock view in place without bitmaps.
                    return@runAfterRender
                }
                dockView?.setBitmaps(bitmap, area)
            }
        }
        if (createdListener != null) {
            createdListener!!.onDockViewCreated(dockView)
        }
    }

    private fun destroyDockView() {
        // Every step is null-safe, so callers may run this when no dock exists; the collapsed
        // state is reset to 0 before the view is recycled.
        dockView?.setCollapsedState(0)
        dockView?.recycle()
        dockView = null
    }

    /**
     * Returns false while a dock exists. Otherwise it attaches a FloatSelectView as the plate's
     * attach view, with this Dock as its listener, and returns true.
     */
    override fun isSelected(): Boolean {
        return if (dockView != null) {
            false
        } else {
            val floatSelectView = FloatSelectView(drawPlate.context)
            floatSelectView.setSelectListener(this)
            drawPlate.attachView = floatSelectView
            true
        }
    }

    override fun onCancel() {
        drawPlate.recyclePages()
    }

    override fun onConfirm(selectArea: Rect) {
        drawPlate.recyclePages()
        // The counter advances even when creation fails, so no id is reused. The capture uses the
        // screen-space rect, and only afterwards is the rect shifted: top 100 with pageScrollY
        // 2000 is sent as top 2100.
        createDockView(++dockCounter, selectArea, true)
        // A failed local capture nulls dockView, so nothing is broadcast.
        if (dockView == null) return
        selectArea.offset(0, drawPlate.pageScrollY)
        classTransport.sendDockAction(DockAction(dockCounter, selectArea))
    }

    fun drawImage(image: DrawImage) {
        dockView?.apply {
            // The image bitmap is copied through GlideBitmapPool before wrapping, and the same
            // rect is passed as both source and destination.
            val wrap = DataWrap(GlideBitmapPool.copyBitmap(image.bitmap))
            wrap.isRotated = image.isKeepSource
            drawWrap(wrap, image.rect, image.rect)
        }
    }

    fun drawLines(lines: PolylineShape) {
        dockView?.apply {
            this.drawLine(lines)
        }
    }

    fun getDockView(): DockView? {
        return dockView
    }

    fun handleRemoteAction(action: DockAction) {
        // A rect means a new dock and replaces any existing one. Shrink and Expand wait for
        // rendering because a remotely created dock only gets bitmaps in runAfterRender. They set
        // states 2 and 3, and onCollapse treats 2 as shrunk.
        if (action.hasRect()) {
            destroyDockView()
            createDockView(action.dockId, action.rect!!, false)
        } else {
            when (action.action) {
                Whiteboard.DockAction.Shrink -> drawPlate.runAfterRender { getDockView()?.setCollapsedState(2) }
                Whiteboard.DockAction.Expand -> drawPlate.runAfterRender { getDockView()?.setCollapsedState(3) }
                Whiteboard.DockAction.Destroy -> destroyDockView()
                else -> {
                }
            }
        }
    }

    /**
     * True only when a dock exists, the line has bounds and those bounds intersect the dock; the
     * labelled return leaves the whole method from inside run.
     */
    fun hitTestLines(lines: PolylineShape): Boolean {
        dockView?.apply {
            val bounds = lines.computeBounds()
            return bounds?.run {
                return@hitTestLines this@apply.isIntersecting(this)
            } ?: false
        }
        return false
    }

    /**
     * Stored so that later docks are created with the current role, and forwarded to the existing
     * dock.
     */
    fun setBroadcaster(isBroadcaster: Boolean) {
        this.isBroadcaster = isBroadcaster
        dockView?.setIsBroadcaster(isBroadcaster)
    }

    fun setOnDockViewCreatedListener(listener: OnDockViewCreatedListener) {
        this.createdListener = listener
    }

    interface OnDockViewCreatedListener {
        fun onDockViewCreated(dockView: DockView?)
    }
}
