/*
 * Turns incoming whiteboard operation payloads into Android Message objects. decode chooses a
 * parser by operation type. Each private decoder parses the proto bytes and converts them to a
 * local action through an adapter that takes the current scale. wrapMessage stores the action in
 * obj, and decode then stamps the type number into what. Unknown types produce null.
 */
package com.allalix.fudao.v4.classroom.codec

import android.os.Message
import com.allalix.fudao.v4.classroom.ApplySimpleRotateAdapter
import com.allalix.fudao.v4.classroom.DockAction
import com.allalix.fudao.v4.classroom.ScaleProvider
import liveroom.ApplySimpleRotate
import liveroom.DockViewControl
import liveroom.DockViewCreate
import liveroom.DrawImage2
import liveroom.DrawLines
import liveroom.Whiteboard.ApplyErase
import liveroom.Whiteboard.OpsType

class WhiteboardOpsCodec(private val scaleProvider: ScaleProvider) {

    /**
     * The scale is read from the provider on every access rather than cached, so each decode uses
     * the value current at call time.
     */
    val scale: Float
        get() = scaleProvider.getScale()

    /**
     * 解码画笔及相应的操作
     */
    private fun decodeDrawLines(bytes: ByteArray): Message {
        val proto = DrawLines.parseFrom(bytes)
        return wrapMessage(DrawLinesAdapter.toLocal(proto, scale))
    }

    private fun decodeDrawImage(bytes: ByteArray): Message {
        val proto = DrawImage2.parseFrom(bytes)
        val imageAction = DrawImageAdapter.toLocal(proto, scale)
        return wrapMessage(imageAction)
    }

    private fun decodeApplyErase(bytes: ByteArray): Message {
        val proto = ApplyErase.parseFrom(bytes)
        return wrapMessage(ApplyEraseAdapter.toLocal(proto, scale))
    }

    private fun decodeApplySimpleRotate(bytes: ByteArray): Message {
        val proto = ApplySimpleRotate.parseFrom(bytes)
        return wrapMessage(ApplySimpleRotateAdapter.toLocal(proto, scale))
    }

    private fun decodeDockViewCreate(bytes: ByteArray): Message {
        val proto = DockViewCreate.parseFrom(bytes)
        return wrapMessage(DockViewCreateAdapter.toLocal(proto, scale))
    }

    private fun decodeDockViewControl(bytes: ByteArray): Message {
        val proto = DockViewControl.parseFrom(bytes)
        // Dock control takes no scale. The action is built straight from the proto's sequence and
        // action.
        return wrapMessage(DockAction(proto.sequence, null, proto.action))
    }

    private fun wrapMessage(obj: Any): Message {
        // The Message comes from the platform's message pool instead of being allocated directly.
        return Message.obtain().also {
            it.obj = obj
        }
    }

    /**
     * Malformed bytes make parseFrom throw, and decode lets that exception reach the caller.
     */
    fun decode(type: OpsType, data: ByteArray): Message? {
        val message = when (type) {
            OpsType.Ops_DrawLines -> decodeDrawLines(data)// 画笔
            OpsType.Ops_DrawImage -> decodeDrawImage(data)// 绘制图片
            OpsType.Ops_ApplyErase -> decodeApplyErase(data) // 橡皮擦
            OpsType.Ops_ApplySimpleRotate -> decodeApplySimpleRotate(data)// 旋转
            OpsType.Ops_DockViewCreate -> decodeDockViewCreate(data)// Dock
            OpsType.Ops_DockViewControl -> decodeDockViewControl(data)// Dock
            else -> {
                null
            }
        }
        // what carries the proto enum number so a receiver can tell action kinds apart. A null
        // result stays null.
        return message?.also {
            it.what = type.number
        }
    }

}
