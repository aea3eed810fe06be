/*
 * Maps a DockAction to DockViewCreate and back, carrying dockId as sequence and scaling its
 * rectangle.
 */
package com.allalix.fudao.v4.newui.codec

import com.allalix.fudao.v4.classroom.DockAction
import liveroom.DockViewCreate

object NewUIDockViewAdapter : NewUIDataAdapter<DockAction, DockViewCreate> {
    override fun toRemote(local: DockAction, scale: Float): DockViewCreate {
        return DockViewCreate.newBuilder().apply {
            sequence = local.dockId
            // Throws if rect is null; the encoder only calls this when hasRect() is true.
            rect = local.rect!!.toRectF().toProtoRectF(scale)
        }.build()
    }

    override fun toLocal(remote: DockViewCreate, scale: Float): DockAction {
        return DockAction(remote.sequence, remote.rect.toRect(scale))
    }
}
