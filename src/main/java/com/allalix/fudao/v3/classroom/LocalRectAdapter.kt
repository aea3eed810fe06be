/*
 * Converts a rotated rectangle between the local RotatedRect and the ApplySimpleRotate message.
 * The rect, top-left point and range are scaled through the codec helpers, and the degree is
 * mapped to the whiteboard angle type.
 */
package com.allalix.fudao.v3.classroom

import com.allalix.fudao.palette.v3.RotatedRect
import com.allalix.fudao.v3.classroom.codec.DataAdapter
import com.allalix.fudao.v3.classroom.codec.toPointF
import com.allalix.fudao.v3.classroom.codec.toPointProto
import com.allalix.fudao.v3.classroom.codec.toRangeYProto
import com.allalix.fudao.v3.classroom.codec.toRect
import com.allalix.fudao.v3.classroom.codec.toRectF
import com.allalix.fudao.v3.classroom.codec.toRectProto
import com.allalix.fudao.v3.classroom.codec.toRotateDegree
import com.allalix.fudao.v3.classroom.codec.toWhiteboardAngle
import liveroom.ApplySimpleRotate
import liveroom.Whiteboard

object LocalRectAdapter : DataAdapter<RotatedRect, ApplySimpleRotate> {
    override fun toRemote(local: RotatedRect, scale: Float): ApplySimpleRotate {
        return ApplySimpleRotate.newBuilder().apply {
            // Positions and ranges are converted with the same scale that toLocal applies in
            // reverse.
            rect = local.rect.toRectF().toRectProto(scale)
            lefttop = local.leftTop.toPointProto(scale)
            // Layers is always ALL on send, and toLocal never reads it back.
            layers = Whiteboard.Layers.ALL
            angle = local.degree.toWhiteboardAngle()
            // The range is sent as target, but toLocal does not read target, so a round trip gives
            // no range from the message.
            target = local.range.toRangeYProto(scale)
        }.build()
    }

    override fun toLocal(remote: ApplySimpleRotate, scale: Float): RotatedRect {
        val rect = remote.rect.toRect(scale)
        // toRotateDegree maps the angle back to the degree that toWhiteboardAngle produced on
        // send.
        val degree = remote.angle.toRotateDegree()
        val leftTop = remote.lefttop.toPointF(scale)
        // Built from the rect, degree and top-left point only.
        return RotatedRect(rect, degree, leftTop)
    }

}
