/*
 * Lets the user pick a rectangle of the whiteboard, shows it in a floating DockView, and keeps
 * that view in step with the other side of the class. open() attaches a FloatSelectView. Its
 * onSelected callback removes that view, builds the dock from captured bitmaps and sends a
 * DockAction with the area in page coordinates. handleRemote builds or changes a dock from actions
 * received. At most one dockView is held at a time, and the id a dock was made with is the one its
 * shrink, expand and close events are sent under. Lines drawn inside the dock are copied to the
 * plate and sent on as palette commands.
 */
package com.allalix.fudao.classroom

import android.graphics.Rect
import com.allalix.fudao.palette.v3.DataWrap
import com.allalix.fudao.palette.DrawElement
import com.allalix.fudao.palette.v3.DrawImage
import com.allalix.fudao.palette.v3.DrawLines
import com.allalix.fudao.palette.v3.DrawPlate
import com.allalix.fudao.palette.v3.OnDrawLineListener
import com.allalix.fudao.palette.utils.BitmapUtils
import com.allalix.fudao.palette.v3.view.DockView
import com.allalix.fudao.palette.v3.view.FloatSelectView
import liveroom.Whiteboard

class Dock(private val classTransport: ClassTransport,
           private val drawPlate: DrawPlate,
           private val localMode: Boolean) : SelectAble, FloatSelectView.SelectListener {
    private var dockView: DockView? = null
    /**
     * Counter for locally made docks; each selection takes the next value as its id.
     */
    private var sequence = 0

    private var createdListener: OnDockViewCreatedListener? = null
    private var drawLineListener: OnDrawLineListener? = null

    override fun open(): Boolean {
        // Refuses while a dock is shown, so a second selection cannot replace it.
        if (dockView != null) return false
        val floatSelectView = FloatSelectView(drawPlate.context)
        floatSelectView.setSelectListener(this)

        drawPlate.setAttachView(floatSelectView)

        return true
    }

    private fun releaseDockView() {
        dockView?.run {
            // Resets the view to state 0 before dismissing it; dockView is cleared even when it
            // was already null.
            changeState(0)
            dismiss()
        }
        dockView = null
    }

    override fun onSelected(selectArea: Rect) {
        drawPlate.removeAttachView()
        sequence += 1
        createDockView(sequence, selectArea, true)
        // The dock stays null when either captured bitmap is missing, and then nothing is sent.
        if (dockView == null) return

        // Shifts the area by the page scroll so the peer gets page coordinates; for example top
        // 100 with pageScrollY 400 sends top 500. This changes the caller's Rect after
        // createDockView has already used it in view coordinates.
        selectArea.offset(0, drawPlate.pageScrollY)
        classTransport.sendCommand(DockAction(sequence, selectArea))
    }

    fun getDockView() = dockView

    fun eraseLines(lines: DrawLines): Boolean {
        // Erases by the lines' bounds; the result is false when no dock is shown or the lines have
        // no bounds.
        val boundRect = dockView?.run {
            lines.bounds?.run {
                erase(this)
            } ?: false
        } ?: false
        return boundRect
    }

    override fun onCancel() {
        drawPlate.removeAttachView()
    }

    fun handleRemote(action: DockAction) {
        if (action.isCreate) {
            // A remote create always replaces the current dock, and a missing area throws.
            releaseDockView()
            createDockView(action.id, action.area
                    ?: throw NullPointerException(), false)
        } else {
            when (action.state) {
                Whiteboard.DockAction.Expand -> {
                    // Expand and Shrink map to view states 3 and 2, the same values the state
                    // callback below turns back into actions; they are posted to the plate rather
                    // than applied at once.
                    drawPlate.postAction { getDockView()?.changeState(3) }
                }
                Whiteboard.DockAction.Shrink -> {
                    drawPlate.postAction { getDockView()?.changeState(2) }
                }
                Whiteboard.DockAction.Destroy -> {
                    releaseDockView()
                }
                else -> {
                }
            }
        }
    }

    fun drawLine(lines: DrawLines) {
        dockView?.run {
            drawLines(lines)
        }
    }

    fun drawImage(image: DrawImage) {
        dockView?.run {
            val dataWrap = DataWrap(BitmapUtils.convert(image.data))
            dataWrap.setFormat(image.format)
            val srcRect = image.rect
            drawImage(dataWrap, srcRect, srcRect)
        }
    }

    private fun createDockView(sequence: Int, rect: Rect, isLocal: Boolean) {
        dockView = DockView(drawPlate.context, drawPlate.rootView, 0, 0, localMode).apply {
            setLocalPaint(drawPlate.paintStore)
            setOnDrawLineListener(object : OnDrawLineListener {
                override fun onDrawLine(lines: DrawLines) {
                    drawLineListener?.onDrawLine(lines)
                    // Each line drawn in the dock goes to the listener, is drawn and stored on the
                    // plate, and is sent to the class.
                    drawPlate.drawLines(lines)
                    drawPlate.addDrawElement(lines as DrawElement)
                    classTransport.sendPaletteCommand(lines)
                }
            })
            setPlateSize(drawPlate.width, drawPlate.height)
            setCallback(object : DockView.Callback {
                override fun onStateChanged(dockViewId: IntArray, dockArea: Rect, state: Int) {
                    // State 2 reports Shrink and every other state reports Expand, under the
                    // sequence the dock was created with.
                    classTransport.sendCommand(DockAction(sequence, null, if (state == 2) Whiteboard.DockAction.Shrink else Whiteboard.DockAction.Expand))
                }

                override fun onClose(dockViewId: IntArray, dockArea: Rect) {
                    classTransport.sendCommand(DockAction(sequence, null, Whiteboard.DockAction.Destroy))
                    releaseDockView()
                }
            })
            setEraserState(drawPlate.isEraserMode)
        }
        if (isLocal) {
            // A local dock needs both captured bitmaps at once; if either is null the view is
            // dismissed and the created listener is not called.
            val bitmaps = drawPlate.captureBitmaps(rect, isLocal)
            if (bitmaps[0] != null && bitmaps[1] != null) {
                dockView?.setBitmaps(bitmaps, rect)
            } else {
                dockView?.dismiss()
                dockView = null
                return
            }
        } else {
            // For a remote dock the plate scrolls to the area's top first, and the capture is
            // posted so it runs after the scroll; bitmaps are set only when both are present.
            drawPlate.scrollToY(rect.top)
            drawPlate.postAction {
                val bitmaps = drawPlate.captureBitmaps(rect, isLocal)
                if (bitmaps[0] != null && bitmaps[1] != null) {
                    getDockView()?.setBitmaps(bitmaps, rect)
                }
            }
        }
        // Called for remote docks before their posted capture has set any bitmaps.
        createdListener?.onDockViewCreated(dockView)
    }

    fun setOnDockViewCreatedListener(listener: OnDockViewCreatedListener) {
        createdListener = listener
    }

    interface OnDockViewCreatedListener {
        fun onDockViewCreated(dockView: DockView?)
    }
}
