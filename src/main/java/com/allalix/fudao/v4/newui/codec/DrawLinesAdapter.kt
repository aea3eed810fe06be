/*
 * Converts a freehand stroke between the local DrawLine and the DrawLines message. Sending scales
 * the points and stroke width down, always targets the TOP layer and includes the size. Receiving
 * scales points and width up but does not read position or layers back.
 */
package com.allalix.fudao.v4.newui.codec

import com.allalix.fudao.palette.v4_newui.DrawLine
import liveroom.Brush
import liveroom.DrawLines
import liveroom.Whiteboard

object DrawLinesAdapter : NewUIDataAdapter<DrawLine, DrawLines> {
    override fun toRemote(local: DrawLine, scale: Float): DrawLines {
        val brush = Brush.newBuilder().apply {
            width = local.strokeWidth / scale
            addAllPoints(local.points.map { it.toProtoPoint(scale) })
        }.build()
        return DrawLines.newBuilder().apply {
            color = local.color.toProtoColor()
            layers = Whiteboard.Layers.TOP
            position = local.size.toProtoRangeY(scale)
            lines = brush
        }.build()
    }

    override fun toLocal(remote: DrawLines, scale: Float): DrawLine {
        return DrawLine().apply {
            isVisible = false
            // fewer than two points cannot form a line
            points = remote.lines.pointsList.run {
                if (size < 2) emptyArray() else {
                    map { it.toPointF(scale) }.toTypedArray()
                }
            }
            // Width is scaled like the coordinates. For example, a wire width of 3 at scale 2
            // becomes 6.
            strokeWidth = remote.lines.width * scale
            color = remote.color.toAndroidColor()
        }
    }
}
