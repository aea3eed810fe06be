/*
 * Converts erase operations between the local polyline shape and the remote ApplyErase message,
 * dividing sizes by scale on the way out and multiplying on the way back. A shape with bounds is
 * sent as a rectangle erase. A shape without bounds is sent as a brush stroke made of its points
 * and width. toLocal rebuilds a hidden, closed shape from whichever of the two the message
 * carries.
 */
package com.allalix.fudao.v4.classroom.codec

import com.allalix.fudao.palette.v4.PolylineShape
import liveroom.Brush
import liveroom.Whiteboard

object ApplyEraseAdapter :
    DataAdapter<PolylineShape, Whiteboard.ApplyErase> {
    override fun toRemote(local: PolylineShape, scale: Float): Whiteboard.ApplyErase {
        val builder = Whiteboard.ApplyErase.newBuilder()
        builder.layers = Whiteboard.Layers.TOP
        builder.origin = local.size.toProtoRangeY(scale)
        val eraseRect = local.bounds
        // When bounds are set, only the rectangle is sent and the points and stroke width are
        // dropped.
        if (eraseRect != null) {

            val bound = local.bounds
            builder.rect = bound.toProtoRect(scale)
        } else {
            val brush = Brush.newBuilder()
                .apply {
                    // Width is sent unscaled. For example, a strokeWidth of 6 at scale 2 is sent
                    // as 3, and toLocal multiplies it back to 6.
                    width = local.strokeWidth / scale
                    addAllPoints(local.points.map { it.toProtoPoint(scale) })
                }
                .build()
            builder.lines = brush


        }

        return builder.build()
    }

    override fun toLocal(remote: Whiteboard.ApplyErase, scale: Float): PolylineShape {
        val line = PolylineShape().apply {
            isVisible = false
            isClosed = true
        }
        if (remote.shapeCase == Whiteboard.ApplyErase.ShapeCase.LINES) {
            remote.lines.let {
                // A stroke with zero or one point yields an empty point array, not a one-point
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

        } else {
            // Any shape case other than LINES is read as a rectangle, including a message with no
            // shape set.
            val rect = remote.rect


            line.bounds = rect.toRect(scale)

        }

        return line
    }
}
