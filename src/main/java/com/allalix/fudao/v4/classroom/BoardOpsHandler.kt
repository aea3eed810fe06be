/*
 * Replays decoded whiteboard operations on the main thread: each message's what is a
 * Whiteboard.OpsType number, its obj carries the matching object, and handleMessage routes it to
 * the DrawPlate page surface, the Dock overlay or the Rotate handler. dock and rotate must be
 * assigned before the first message arrives.
 */
package com.allalix.fudao.v4.classroom

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.allalix.fudao.bitmapcache.GlideBitmapPool
import com.allalix.fudao.palette.v4.DrawImage
import com.allalix.fudao.palette.v4.DrawPlate
import com.allalix.fudao.palette.v4.PolylineShape
import com.allalix.fudao.palette.v4.RotateDrawImage
import liveroom.Whiteboard

/**
 * Bound to the main looper, so handleMessage runs on the UI thread whichever thread sent the
 * message.
 */
class BoardOpsHandler(private val drawPlate: DrawPlate) : Handler(Looper.getMainLooper()) {

    lateinit var dock: Dock

    lateinit var rotate: Rotate

    fun handleDrawImage(drawImage: DrawImage) {
        // An image below a page that is not saved is dropped and its bitmap goes back to the Glide
        // pool. An accepted image is drawn on the dock first and then stored in the plate.
        if (!drawPlate.isPageSaved(drawImage.rect.bottom)) {
            GlideBitmapPool.releaseBitmap(drawImage.bitmap)
            return
        }
        dock.drawImage(drawImage)
        drawPlate.insertImage(drawImage)
    }

    override fun handleMessage(msg: Message?) {
        if (msg == null) {
            return
        }
        // forNumber yields null for a number that is not an OpsType, so such messages are ignored.
        // An obj of the wrong type throws ClassCastException.
        val opsType = Whiteboard.OpsType.forNumber(msg.what)
        opsType?.let { it ->
            when (it) {
                /// 画线指令
                Whiteboard.OpsType.Ops_DrawLines -> {
                    val result = msg.obj as PolylineShape
                    dock.drawLines(result)
                    // Auto-scrolling is switched off when the stroke hits the dock area.
                    drawPlate.setShouldScroll(!dock.hitTestLines(result))
                    drawPlate.appendStroke(result)
                }
                /// 画图指令
                Whiteboard.OpsType.Ops_DrawImage -> {
                    val result = msg.obj as DrawImage
                    handleDrawImage(result)
                }
                /// 画擦除路线
                Whiteboard.OpsType.Ops_ApplyErase -> {
                    val result = msg.obj as PolylineShape
                    // An erase with bounds clears that rectangle in both the plate and the dock
                    // view. Without bounds it is replayed as an ordinary stroke.
                    result.bounds?.apply {
                        drawPlate.insertBlankRect(this)
                        // 如果有停靠区域，同时告诉停靠区域要去擦除
                        dock.getDockView()?.eraseRect(this)
                    } ?: kotlin.run {
                        drawPlate.appendStroke(result)
                        dock.drawLines(result)
                    }
                }
                Whiteboard.OpsType.Ops_ApplySimpleRotate -> {
                    val result = msg.obj as RotateDrawImage
                    rotate.handleRemote(result)
                }
                // 设置停靠区域
                Whiteboard.OpsType.Ops_DockViewCreate -> {
                    (msg.obj as DockAction).let(dock::handleRemoteAction)
                }
                Whiteboard.OpsType.Ops_DockViewControl -> {
                    (msg.obj as DockAction).let(dock::handleRemoteAction)
                }
                else -> { }
            }
        }
    }
}
