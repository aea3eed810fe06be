/*
 * Converts pen strokes between the local polyline shape and DrawLines messages. Stroke width is
 * divided by scale when sending and multiplied when receiving, points are scaled by the point
 * helpers, and colour goes through fromArgb and toArgb. Outgoing strokes always go on the top
 * layer.
 */
package com.allalix.fudao.v4.classroom.codec

import com.allalix.fudao.palette.v4.PolylineShape
import liveroom.Brush
import liveroom.DrawLines
import liveroom.Whiteboard

object DrawLinesAdapter :
    DataAdapter<PolylineShape, DrawLines> {
    override fun toRemote(local: PolylineShape, scale: Float): DrawLines {
        val brush = Brush.newBuilder().apply {
            width = local.strokeWidth / scale
            addAllPoints(local.points.map { it.toProtoPoint(scale) })
        }.build()

        return DrawLines.newBuilder().apply {
            color = local.color.fromArgb()
            layers = Whiteboard.Layers.TOP
            position = local.size.toProtoRangeY(scale)
            lines = brush
        }.build()
    }

    override fun toLocal(remote: DrawLines, scale: Float): PolylineShape {

        val line = PolylineShape().apply {
            isVisible = false
        }
        remote.lines.let {
            // Zero or one received point gives an empty point array rather than a single-point
            // line.
            if (it.pointsList.size < 2) {
                line.points = emptyArray()
            } else {
                line.points = it.pointsList.map { point ->
                    point.toPointF(scale)
                }.toTypedArray()
            }
            line.strokeWidth = it.width * scale
        }


        // toArgb reverses the fromArgb applied in toRemote, so a colour survives a round trip.
        line.color = remote.color.toArgb()
        return line
    }
}
