/*
 * Converts erase strokes between the palette's DrawLines and the liveroom ApplyErase message,
 * scaling coordinates and widths by the given factor. An erase is either a rectangle, used when
 * bounds is set, or a freehand brush path. toLocal rebuilds an invisible, filled DrawLines of the
 * matching shape.
 */
package com.allalix.fudao.v3.classroom.codec

import android.graphics.PointF
import com.allalix.fudao.palette.v3.DrawLines
import liveroom.Brush
import liveroom.Whiteboard
import liveroom.Whiteboard.ApplyErase

internal object ApplyEraseAdapter : DataAdapter<DrawLines, ApplyErase> {
    override fun toRemote(local: DrawLines, scale: Float): ApplyErase {
        val remote = ApplyErase.newBuilder()
        remote.layers = Whiteboard.Layers.TOP
        remote.origin = local.range.toRangeYProto(scale)
        // A non-null bounds takes priority over any points, so the message carries the rect shape
        // and no brush.
        when {
            local.bounds != null -> {
                //矩形删除
                remote.rect = local.bounds?.toRectProto(scale)
            }
            else -> {
                remote.lines = Brush.newBuilder().apply {
                    // Width is divided by scale here and multiplied back in toLocal, so 6 at scale
                    // 2 is sent as 3 and read back as 6.
                    width = local.strokeWidth / scale
                    addAllPoints(local.points.map {
                        it.toPointProto(scale)
                    })
                }.build()
            }
        }
        return remote.build()
    }

    override fun toLocal(remote: ApplyErase, scale: Float): DrawLines {
        val local = DrawLines()
        local.visible = false
        local.filled = true
        // Any shape case other than LINES, including an unset shape, is read as a rectangle erase.
        when (remote.shapeCase) {
            ApplyErase.ShapeCase.LINES -> {
                //自由绘制
                val linePoints = remote.lines.pointsList
                // A received path with fewer than two points yields an empty points array.
                local.points = if (linePoints.size < 2) {
                    emptyArray<PointF>()
                } else {
                    linePoints.map {
                        it.toPointF(scale)
                    }.toTypedArray()
                }
                local.strokeWidth = remote.lines.width * scale
            }
            else -> {
                //矩形擦除
                local.bounds = remote.rect.toRect(scale)
            }
        }
        return local
    }
}
