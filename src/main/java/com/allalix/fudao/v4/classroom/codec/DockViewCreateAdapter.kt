/*
 * Maps a dock action that carries a rectangle to a DockViewCreate message and back, with dockId
 * travelling as sequence and the rectangle scaled.
 */
package com.allalix.fudao.v4.classroom.codec

import com.allalix.fudao.v4.classroom.DockAction
import liveroom.DockViewCreate

object DockViewCreateAdapter :
    DataAdapter<DockAction, DockViewCreate> {
    override fun toRemote(local: DockAction, scale: Float): DockViewCreate {
        return DockViewCreate.newBuilder().apply {
            sequence = local.dockId
            // The !! throws if rect is null; WhiteboardEncoder calls this only after hasRect()
            // returns true.
            rect = local.rect!!.toRectF().toProtoRectF(scale)
        }.build()
    }

    override fun toLocal(remote: DockViewCreate, scale: Float): DockAction {
        return DockAction(remote.sequence, remote.rect.toRect(scale))
    }
}
