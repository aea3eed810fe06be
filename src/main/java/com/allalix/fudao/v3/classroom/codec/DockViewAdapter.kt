/*
 * Maps a DockAction to and from a DockViewCreate, carrying dockId as the sequence and bounds as a
 * scaled rect.
 */
package com.allalix.fudao.v3.classroom.codec

import com.allalix.fudao.v3.classroom.DockAction
import liveroom.Whiteboard
import liveroom.DockViewCreate

internal object DockViewAdapter : DataAdapter<DockAction, DockViewCreate> {
    override fun toRemote(local: DockAction, scale: Float): DockViewCreate {
        // bounds is forced non-null, so a DockAction without bounds throws here; the encoder sends
        // those as DockViewControl instead.
        return DockViewCreate.newBuilder()
                .setSequence(local.dockId)
                .setConfig(local.bounds!!.toDockRect().toDockRectProto(scale))
                .build()
    }

    override fun toLocal(remote: DockViewCreate, scale: Float): DockAction {
        return DockAction(remote.sequence, remote.config.toRect(scale))
    }
}
