/*
 * Applies whiteboard operations on the main thread: each Message carries an OpsType number in what
 * and the matching payload in obj. handleMessage sends strokes, erasures and images to the
 * DrawPlate and NewUIDock, rotations to NewUIRotate, and dock actions to the dock. Both dock and
 * rotate must be assigned before the first message that uses them.
 */
package com.allalix.fudao.v4.newui

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.allalix.fudao.bitmapcache.GlideBitmapPool
import com.allalix.fudao.palette.v4_newui.DrawImage
import com.allalix.fudao.palette.v4_newui.DrawLine
import com.allalix.fudao.palette.v4_newui.DrawPlate
import com.allalix.fudao.palette.v4_newui.RotatedRegion
import com.allalix.fudao.v4.classroom.DockAction
import liveroom.Whiteboard.OpsType

class BoardMessageHandler(private val drawPlate: DrawPlate) : Handler(Looper.getMainLooper()) {

    lateinit var dock: NewUIDock

    lateinit var rotate: NewUIRotate

    /**
     * The obj cast follows the type, so a payload of the wrong class throws ClassCastException;
     * numbers OpsType does not know map to null and fall to the else branch.
     */
    override fun handleMessage(msg: Message?) {
        if (msg == null) return
        val type = OpsType.forNumber(msg.what)
        when (type) {
            OpsType.Ops_DrawLines -> {
                val line = msg.obj as DrawLine
                dock.onLinesDrawn(line)
                drawPlate.setShouldScroll(!dock.isInDockArea(line))
                drawPlate.onStrokeDrawn(line)
            }
            OpsType.Ops_DrawImage -> {
                val image = msg.obj as DrawImage
                drawImage(image)
            }
            OpsType.Ops_ApplyErase -> {
                val line = msg.obj as DrawLine
                val bounds = line.bounds
                // A line with bounds is a rectangular erase that blanks the region on the plate
                // and in the dock view; a line without bounds is drawn like a stroke.
                if (bounds != null) {
                    drawPlate.addBlankRegion(bounds)
                    dock.getDockView()?.clearArea(bounds)
                } else {
                    drawPlate.onStrokeDrawn(line)
                    dock.onLinesDrawn(line)
                }
            }
            OpsType.Ops_ApplySimpleRotate -> {
                val rotated = msg.obj as RotatedRegion
                rotate.handleRemote(rotated)
            }
            OpsType.Ops_DockViewCreate -> {
                val action = msg.obj as DockAction
                dock.handleDockAction(action)
            }
            OpsType.Ops_DockViewControl -> {
                val action = msg.obj as DockAction
                dock.handleDockAction(action)
            }
            else -> Unit
        }
    }

    fun drawImage(image: DrawImage) {
        if (!drawPlate.isPageLocked(image.rect.bottom)) {
            GlideBitmapPool.releaseBitmap(image.bitmap)
            return
        }
        dock.onImageDrawn(image)
        drawPlate.addImage(image)
    }

}
