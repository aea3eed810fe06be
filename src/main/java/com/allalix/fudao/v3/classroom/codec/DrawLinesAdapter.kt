/*
 * Converts pen strokes between the palette's DrawLines and the liveroom DrawLines message, always
 * on the TOP layer. It scales width and points by the given factor and maps color in both
 * directions.
 */
package com.allalix.fudao.v3.classroom.codec

import android.graphics.PointF
import com.allalix.fudao.palette.v3.DrawLines
import liveroom.Brush
import liveroom.Whiteboard
import liveroom.DrawLines as LiveroomDrawLines

internal object DrawLinesAdapter : DataAdapter<DrawLines, LiveroomDrawLines> {
    override fun toRemote(local: DrawLines, scale: Float): LiveroomDrawLines {
        val brush = Brush.newBuilder()
        // Width is divided by scale on send and multiplied on receive, so 4 at scale 0.5 is sent
        // as 8 and read back as 4.
        brush.width = local.strokeWidth / scale
        brush.addAllPoints(local.points.map {
            it.toPointProto(scale)
        })

        val remote = LiveroomDrawLines.newBuilder()
        remote.color = local.color.toColorProto()
        remote.layers = Whiteboard.Layers.TOP
        remote.position = local.range.toRangeYProto(scale)
        remote.lines = brush.build()
        return remote.build()
    }

    override fun toLocal(remote: LiveroomDrawLines, scale: Float): DrawLines {
        val drawLines = DrawLines()
        drawLines.visible = false
        val lines = remote.lines
        val points = lines.pointsList
        // Fewer than two received points give an empty points array, and the rebuilt stroke starts
        // out invisible.
        drawLines.points = if (points.size < 2) {
            emptyArray<PointF>()
        } else {
            points.map {
                it.toPointF(scale)
            }.toTypedArray()
        }
        drawLines.strokeWidth = remote.lines.width * scale
        drawLines.color = remote.color.toColorInt()
        return drawLines
    }
}
