/*
 * Dock keeps at most one floating dock view over the whiteboard and mirrors it between local and
 * remote participants. Locally, beginSelection attaches a FloatSelectView, and its confirm builds
 * the dock from a capture of the chosen area and broadcasts a DockAction with bounds. Remotely,
 * handleRemote rebuilds the dock from received bounds or applies shrink, expand and destroy.
 * Strokes drawn inside the dock go to the line listener, are applied to the plate and are sent
 * over the transport. Most methods check the dockView field first, and clearDockView is the only
 * code that sets it back to null.
 */
package com.allalix.fudao.v3.classroom

import android.graphics.Rect
import com.allalix.fudao.bitmapcache.GlideBitmapPool
import com.allalix.fudao.palette.v3.DataWrap
import com.allalix.fudao.palette.v3.DrawImage
import com.allalix.fudao.palette.v3.DrawLines
import com.allalix.fudao.palette.v3.DrawPlate
import com.allalix.fudao.palette.v3.OnDrawLineListener
import com.allalix.fudao.palette.v3.view.DockView
import com.allalix.fudao.palette.v3.view.FloatSelectView
import liveroom.Whiteboard

class Dock(private val classTransport: ClassTransport,
                private val drawPlate: DrawPlate,
                private var broadcaster: Boolean) : SelectAble, FloatSelectView.SelectListener {

    /**
     * Local dock id counter, incremented before each confirm, so the first local dock is 1; it
     * advances even when the capture fails and no dock is announced.
     */
    private var selectionId = 0

    private var dockView: DockView? = null
    private var createdListener: OnDockViewCreatedListener? = null
    private var drawLineListener: OnDrawLineListener? = null


    /**
     * The dockId captured by the callbacks is the id reported by close and state events, so a dock
     * built from a remote action answers with the sender's id. Any previous dockView is
     * overwritten without clearing: handleRemote clears first, and onConfirm relies on
     * beginSelection refusing while a dock exists.
     */
    private fun createDockView(dockId: Int, area: Rect, isLocal: Boolean) {
        dockView = DockView(drawPlate.context, drawPlate.rootView, 0, 0, broadcaster)
        dockView?.let {
            it.localPaint = drawPlate.paintStore
            // Each finished stroke goes, in this order, to the optional listener, onto the plate,
            // into the plate's visible range, and out over the transport.
            it.onDrawLineListener = object : OnDrawLineListener {
                override fun onStrokeFinished(lines: DrawLines) {
                    drawLineListener?.onStrokeFinished(lines)
                    drawPlate.applyStroke(lines)
                    drawPlate.applyVisibleRange(lines)
                    classTransport.sendPaletteTool(lines)
                }
            }
            it.setParentSize(drawPlate.width, drawPlate.height)
            it.callback = object : DockView.Callback {
                override fun onClose(dockViewId: IntArray, dockArea: Rect) {
                    // The Destroy event is sent before the local view is hidden and its bitmaps
                    // released.
                    classTransport.sendGroupEvent(DockAction(dockId, null, Whiteboard.DockAction.Destroy))
                    clearDockView()
                }

                override fun onStateChange(dockViewId: IntArray, dockArea: Rect, state: Int) {
                    // 状态 2 为收起
                    val action = if (state == 2) {
                        Whiteboard.DockAction.Shrink
                    } else {
                        Whiteboard.DockAction.Expand
                    }
                    classTransport.sendGroupEvent(DockAction(dockId, null, action))
                }

            }
            it.setEraserState(drawPlate.isEraser)
            if (isLocal) {
                // If either capture is missing, this clears the dock and returns before the created
                // listener is notified.
                val bitmaps = drawPlate.captureBothFormats(area, true)
                if (bitmaps[0] == null || bitmaps[1] == null) {
                    clearDockView()
                    return
                }
                dockView?.setBitmaps(bitmaps, area)
            } else {
                // The remote path moves the page to the dock's top and defers the capture through
                // postAction. The lambda re-reads getDockView(), so a dock cleared in the meantime
                // is skipped, and a failed capture leaves the dock shown without bitmaps.
                drawPlate.onPageChanged(area.top)
                drawPlate.postAction {
                    val bitmaps = drawPlate.captureBothFormats(area, isLocal)
                    if (bitmaps[0] == null || bitmaps[1] == null) {
                        return@postAction
                    }
                    getDockView()?.setBitmaps(bitmaps, area)
                }
            }
            // In the remote case the listener runs before the deferred capture has set any
            // bitmaps.
            createdListener?.onDockViewCreated(it)
        }
    }

    private fun clearDockView() {
        dockView?.let {
            // 状态 0 为隐藏
            it.applyState(0)
            it.releaseBitmaps()
        }
        dockView = null
    }

    /**
     * Returns false while a dock exists, which keeps it to one dock; otherwise it attaches a
     * selection overlay that reports back to this Dock through onConfirm and onCancel.
     */
    override fun beginSelection(): Boolean {
        if (dockView != null) {
            return false
        }
        drawPlate.attachView = FloatSelectView(drawPlate.context).apply {
            selectListener = this@Dock
        }
        return true
    }

    override fun onConfirm(selectArea: Rect) {
        drawPlate.clearContent()
        createDockView(++selectionId, selectArea, true)
        if (dockView == null) return
        // The dock is built with view coordinates, and only the broadcast bounds are shifted by
        // the scroll: a selection top of 100 at scroll 1500 is sent as 1600. This modifies the
        // caller's Rect.
        selectArea.offset(0, drawPlate.pageScrollY)
        classTransport.sendGroupEvent(DockAction(selectionId, selectArea))
    }

    override fun onCancel() {
        drawPlate.clearContent()
    }

    fun showImage(image: DrawImage) {
        dockView?.let {
            // The dock gets its own copy of the bitmap; image.rect is passed for both rectangle
            // arguments.
            val dataWrap = DataWrap(GlideBitmapPool.copyBitmap(image.bitmap))
            dataWrap.isEraser = image.eraser
            it.applyData(dataWrap, image.rect, image.rect)
        }
    }

    fun showLines(lines: DrawLines) {
        dockView?.let {
            it.renderStroke(lines)
        }
    }

    fun getDockView() = dockView

    fun handleRemote(action: DockAction) {
        // An action with bounds always means a new dock, so any existing one is cleared first; the
        // !! throws if hasBounds is true but bounds is null.
        if (action.hasBounds) {
            clearDockView()
            createDockView(action.dockId, action.bounds!!, false)
        } else {
            when (action.action) {
                Whiteboard.DockAction.Shrink -> {
                    // Posted like the remote capture, with the view read when the action runs, so
                    // nothing happens if the dock is gone by then.
                    drawPlate.postAction {
                        // 状态 2 为收起
                        getDockView()?.applyState(2)
                    }
                }
                Whiteboard.DockAction.Expand -> {
                    drawPlate.postAction {
                        // 状态 3 为展开
                        getDockView()?.applyState(3)
                    }
                }
                Whiteboard.DockAction.Destroy -> {
                    // Destroy clears at once without posting; action values other than these three
                    // are ignored.
                    clearDockView()
                }
                else -> {
                }
            }
        }
    }

    fun containsLines(lines: DrawLines): Boolean {
        // False when no dock exists or the lines have no bounds; the inner return leaves
        // containsLines directly with false.
        return dockView?.let { it.isRectVisible(lines.computeBounds() ?: return false) } ?: false
    }

    /**
     * The stored flag is passed to every DockView created later, and the current view is updated
     * as well.
     */
    fun setBroadcaster(broadcaster: Boolean) {
        this.broadcaster = broadcaster
        dockView?.setIsBroadcaster(broadcaster)
    }

    fun setOnDockViewCreatedListener(listener: OnDockViewCreatedListener) {
        this.createdListener = listener
    }

    /**
     * Called at the end of createDockView for each dock that is kept, local or remote, but not
     * when a local capture fails.
     */
    interface OnDockViewCreatedListener {
        fun onDockViewCreated(dockView: DockView)
    }

}
