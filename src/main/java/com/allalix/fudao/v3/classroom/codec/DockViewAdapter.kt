package com.allalix.fudao.v3.classroom.codec

import com.allalix.fudao.v3.classroom.DockAction
import liveroom.Whiteboard

internal object DockViewAdapter : DataAdapter<DockAction, Whiteboard.DockViewCreate> {
    override fun toRemote(local: DockAction, scale: Float): Whiteboard.DockViewCreate {
        return Whiteboard.DockViewCreate.newBuilder()
                .setSequence(local.dockId)
                .setConfig(local.bounds!!.toDockRect().toDockRectProto(scale))
                .build()
    }

    override fun toLocal(remote: Whiteboard.DockViewCreate, scale: Float): DockAction {
        return DockAction(remote.sequence, remote.config.toRect(scale))
    }
}
