/*
 * Runs whiteboard operations on the main looper. Each message's what is read as a
 * Whiteboard.OpsType number, and its obj is cast to the payload type that op expects. The payload
 * then goes to the draw plate, the dock or the rotate helper. dock and rotate are lateinit, so
 * they must be assigned before any message that uses them arrives, or Kotlin throws
 * UninitializedPropertyAccessException.
 */
package com.allalix.fudao.v3.classroom

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.allalix.fudao.bitmap.cache.releaseBitmap
import com.allalix.fudao.palette.v3.DrawImage
import com.allalix.fudao.palette.v3.DrawLines
import com.allalix.fudao.palette.v3.DrawPlate
import com.allalix.fudao.palette.v3.RotateRect
import liveroom.Whiteboard

internal class BoardOpsHandler(private val drawPlate: DrawPlate) : Handler(Looper.getMainLooper()) {

    lateinit var dock: Dock
    lateinit var rotate: Rotate

    /**
     * If the page cannot hold the image's bottom edge, the bitmap is released and nothing is
     * shown; otherwise the dock shows the image before the plate inserts it.
     */
    fun drawImage(image: DrawImage) {
        if (!drawPlate.isPageReady(image.rect.bottom)) {
            releaseBitmap(image.bitmap)
            return
        }
        dock.showImage(image)
        drawPlate.insertImage(image)
    }

    override fun handleMessage(msg: Message?) {
        if (msg == null) return
        // forNumber gives null for an unknown number, so such messages fall through apply and are
        // ignored.
        val opsType = Whiteboard.OpsType.forNumber(msg.what)
        opsType?.apply {
            when (opsType) {
                Whiteboard.OpsType.Ops_DrawLines -> {
                    val info = msg.obj as DrawLines
                    dock.showLines(info)
                    // Scrolling is enabled only when the dock does not already hold these lines,
                    // and it is set before the stroke is applied so applyStroke sees it.
                    drawPlate.shouldScroll = !dock.containsLines(info)
                    drawPlate.applyStroke(info)
                }
                Whiteboard.OpsType.Ops_DrawImage -> {
                    val info = msg.obj as DrawImage
                    drawImage(info)
                }
                Whiteboard.OpsType.Ops_ApplyErase -> {
                    val info = msg.obj as DrawLines
                    val bounds = info.bounds
                    // An erase with bounds selects and clears a rectangle; one without bounds is
                    // applied as an ordinary stroke and shown on the dock.
                    if (bounds != null) {
                        drawPlate.markRectSelected(bounds)
                        dock.dockView?.eraseRect(bounds)
                    } else {
                        drawPlate.applyStroke(info)
                        dock.showLines(info)
                    }
                }
                Whiteboard.OpsType.Ops_ApplySimpleRotate -> {
                    rotate.handleRemote(msg.obj as RotateRect)
                }
                Whiteboard.OpsType.Ops_DockViewCreate, Whiteboard.OpsType.Ops_DockViewControl -> {
                    dock.handleRemote(msg.obj as DockAction)
                }
                else -> {
                }
            }
        }
    }
}
