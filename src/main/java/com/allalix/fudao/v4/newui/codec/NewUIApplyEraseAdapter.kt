/*
 * Converts an eraser stroke between the local DrawLine and the Whiteboard.ApplyErase message,
 * dividing coordinates and widths by scale on the way out and multiplying them on the way in. A
 * DrawLine with bounds becomes a rectangle erase; otherwise its points and width travel as a
 * Brush.
 */
package com.allalix.fudao.v4.newui.codec

import com.allalix.fudao.palette.v4_newui.DrawLine
import liveroom.Brush
import liveroom.Whiteboard

object NewUIApplyEraseAdapter : NewUIDataAdapter<DrawLine, Whiteboard.ApplyErase> {
    override fun toRemote(local: DrawLine, scale: Float): Whiteboard.ApplyErase {
        return Whiteboard.ApplyErase.newBuilder().apply {
            layers = Whiteboard.Layers.TOP

            origin = local.size.toProtoRangeY(scale)
            if (local.bounds != null) {
                rect = local.bounds.toProtoRect(scale)
            } else {
                val b = Brush.newBuilder()
                // Width goes out in unscaled units: a strokeWidth of 20 at scale 2 is sent as 10,
                // and toLocal turns it back into 20.
                b.width = local.strokeWidth / scale
                b.addAllPoints(local.points.map { it.toProtoPoint(scale) })
                lines = b.build()
            }
        }.build()
    }

    override fun toLocal(remote: Whiteboard.ApplyErase, scale: Float): DrawLine {
        return DrawLine().apply {
            isVisible = false
            isClosed = true

            if (remote.shapeCase == Whiteboard.ApplyErase.ShapeCase.LINES) {
                val points = remote.lines.pointsList
                if (points.size < 2) {
                    this.points = emptyArray()
                } else {
                    this.points = points.map { it.toPointF(scale) }.toTypedArray()
                }
                strokeWidth = remote.lines.width * scale
            } else {
                bounds = remote.rect.toRect(scale)
            }
        }
    }
}
