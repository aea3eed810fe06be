/*
 * Turns a raw whiteboard operation payload into an Android Message. decode picks a protobuf parser
 * by OpsType, and a matching adapter converts the parsed message into a local object using the
 * current scale. That object goes into Message.obj, and the operation type's wire number goes into
 * what. The scale is fetched on each decode, so a change takes effect from the next message.
 * Unrecognized types return null.
 */
package com.allalix.fudao.v4.newui.codec

import android.os.Message
import com.allalix.fudao.v4.classroom.DockAction
import com.allalix.fudao.v4.classroom.ScaleProvider
import liveroom.ApplySimpleRotate
import liveroom.DockViewControl
import liveroom.DockViewCreate
import liveroom.DrawImage2
import liveroom.DrawLines
import liveroom.Whiteboard

/**
 * NewUI版本的数据协议解析器
 */
class OpsDecoder(private val scaleProvider: ScaleProvider) {

    fun getScale(): Float = scaleProvider.getScale()

    /**
     * Takes a Message from Android's shared pool and places the decoded object in obj; what is
     * filled in later by decode.
     */
    private fun wrapMessage(any: Any) = Message.obtain().apply { obj = any }

    private fun decodeDrawLines(data: ByteArray): Message {
        val drawLines = DrawLines.parseFrom(data)
        return wrapMessage(DrawLinesAdapter.toLocal(drawLines, getScale()))
    }

    private fun decodeDrawImage(data: ByteArray): Message {
        val drawImage = DrawImage2.parseFrom(data)
        return wrapMessage(NewUIDrawImageAdapter.toLocal(drawImage, getScale()))
    }

    private fun decodeApplyErase(data: ByteArray): Message {
        val applyErase = Whiteboard.ApplyErase.parseFrom(data)
        return wrapMessage(NewUIApplyEraseAdapter.toLocal(applyErase, getScale()))
    }

    private fun decodeApplySimpleRotate(data: ByteArray): Message {
        val applySimpleRotate = ApplySimpleRotate.parseFrom(data)
        return wrapMessage(ApplySimpleRotateAdapter.toLocal(applySimpleRotate, getScale()))
    }


    private fun decodeDockViewCreate(data: ByteArray): Message {
        val dockCreate = DockViewCreate.parseFrom(data)
        return wrapMessage(NewUIDockViewAdapter.toLocal(dockCreate, getScale()))
    }

    private fun decodeDockViewControl(data: ByteArray): Message {
        val dockControl = DockViewControl.parseFrom(data)
        // Dock control needs no scaling, so the DockAction is built directly from the sequence and
        // action, with null as its second argument.
        return wrapMessage(DockAction(dockControl.sequence, null, dockControl.action))
    }

    /**
     * parseFrom throws on malformed bytes, and the rotation adapter throws on unsupported angles;
     * neither is caught here, so callers receive the exception.
     */
    fun decode(opsType: Whiteboard.OpsType, data: ByteArray): Message? {
        return when (opsType) {
            Whiteboard.OpsType.Ops_DrawLines -> decodeDrawLines(data)
            Whiteboard.OpsType.Ops_DrawImage -> decodeDrawImage(data)
            Whiteboard.OpsType.Ops_ApplyErase -> decodeApplyErase(data)
            Whiteboard.OpsType.Ops_ApplySimpleRotate -> decodeApplySimpleRotate(data)
            Whiteboard.OpsType.Ops_DockViewCreate -> decodeDockViewCreate(data)
            Whiteboard.OpsType.Ops_DockViewControl -> decodeDockViewControl(data)
            else -> null
        }?.also {
            // Setting what to the operation's wire number lets a handler switch on the operation
            // type without inspecting obj.
            it.what = opsType.number
        }
    }
}
