/*
 * Turns a whiteboard operation's type and raw bytes into an android.os.Message. decode picks a
 * parser based on the OpsType. The adapters then convert protocol coordinates into local ones,
 * using the scale that scaleProvider reports at that moment. The result goes into Message.obj, and
 * Message.what is set to the type's protocol number. Unknown types yield null instead of a
 * Message.
 */
package com.allalix.fudao.v3.classroom.codec

import android.os.Message
import com.allalix.fudao.v3.classroom.DockAction
import com.allalix.fudao.v3.classroom.LocalRectAdapter
import com.allalix.fudao.v3.classroom.ScaleProvider
import liveroom.ApplySimpleRotate
import liveroom.DockViewControl
import liveroom.DockViewCreate
import liveroom.DrawImage2
import liveroom.DrawLines
import liveroom.Whiteboard

class WhiteboardOpsDecoder(private val scaleProvider: ScaleProvider) {

    private fun decodeApplyErase(bs: ByteArray): Message {
        return toMessage(ApplyEraseAdapter.toLocal(Whiteboard.ApplyErase.parseFromBytes(bs), currentScale()))
    }

    private fun decodeSimpleRotate(bs: ByteArray): Message {
        return toMessage(
            LocalRectAdapter.toLocal(ApplySimpleRotate.parseFrom(bs), currentScale())
        )
    }

    /**
     * This is the only decoder that does not use the scale; the DockAction carries the sequence
     * and action, with null in between.
     */
    private fun decodeDockControl(bs: ByteArray): Message {
        return DockViewControl.parseFrom(bs).run {
            toMessage(DockAction(sequence, null, action))
        }
    }

    private fun decodeDockCreate(bs: ByteArray): Message {
        return toMessage(DockViewAdapter.toLocal(DockViewCreate.parseFrom(bs), currentScale()))
    }

    private fun decodeDrawImage(bs: ByteArray): Message {
        return toMessage(DrawImageAdapter.toLocal(DrawImage2.fromBytes(bs), currentScale()))
    }

    private fun decodeDrawLines(bs: ByteArray): Message {
        return toMessage(DrawLinesAdapter.toLocal(DrawLines.fromBytes(bs), currentScale()))
    }

    /**
     * Message.obtain may hand back a pooled instance; decode sets what after this returns.
     */
    private fun toMessage(obj: Any): Message = Message.obtain().also { it.obj = obj }

    /**
     * Because of the safe call, what is only set when one of the decoders ran. Exceptions thrown
     * by the parsers on bad bytes are not caught here.
     */
    fun decode(type: Whiteboard.OpsType, data: ByteArray): Message? = when (type) {
        Whiteboard.OpsType.Ops_DrawLines -> decodeDrawLines(data)
        Whiteboard.OpsType.Ops_DrawImage -> decodeDrawImage(data)
        Whiteboard.OpsType.Ops_ApplyErase -> decodeApplyErase(data)
        Whiteboard.OpsType.Ops_ApplySimpleRotate -> decodeSimpleRotate(data)
        Whiteboard.OpsType.Ops_DockViewCreate -> decodeDockCreate(data)
        Whiteboard.OpsType.Ops_DockViewControl -> decodeDockControl(data)
        else -> null
    }?.also { it.what = type.number }

    /**
     * The scale is read again on every decode, so a change only affects operations decoded after
     * it.
     */
    fun currentScale(): Float = scaleProvider.getScale()
}
