/*
 * Maps a local rotated-image edit to the ApplySimpleRotate message and back, with scale converting
 * between local and remote coordinates. toRemote fills every field through the codec extension
 * helpers. toLocal rebuilds only the rect, the angle and the left-top point.
 */
package com.allalix.fudao.v4.classroom

import com.allalix.fudao.palette.v4.RotateDrawImage
import com.allalix.fudao.v4.classroom.codec.DataAdapter
import com.allalix.fudao.v4.classroom.codec.toPointF
import com.allalix.fudao.v4.classroom.codec.toProtoAngle
import com.allalix.fudao.v4.classroom.codec.toProtoPoint
import com.allalix.fudao.v4.classroom.codec.toProtoRangeY
import com.allalix.fudao.v4.classroom.codec.toProtoRectF
import com.allalix.fudao.v4.classroom.codec.toRect
import com.allalix.fudao.v4.classroom.codec.toRectF
import com.allalix.fudao.v4.classroom.codec.toRotateDegree
import liveroom.ApplySimpleRotate
import liveroom.Whiteboard

object ApplySimpleRotateAdapter : DataAdapter<RotateDrawImage, ApplySimpleRotate> {
    override fun toRemote(local: RotateDrawImage, scale: Float): ApplySimpleRotate = with(ApplySimpleRotate.newBuilder()) {
        // The integer rect is widened to a float rect first, so fractions can survive once scale
        // is applied.
        rect = local.rect.toRectF().toProtoRectF(scale)
        lefttop = local.leftTop.toProtoPoint(scale)
        // Rotations are always sent for all layers; toLocal never reads layers back.
        layers = Whiteboard.Layers.ALL
        angle = local.degree.toProtoAngle()
        // target is sent but not restored by toLocal, so a round trip drops it.
        target = local.size.toProtoRangeY(scale)
        build()
    }

    override fun toLocal(remote: ApplySimpleRotate, scale: Float): RotateDrawImage {
        // Arguments are passed in the order rect, rotation degree, then left-top point.
        return RotateDrawImage(remote.rect.toRect(scale), remote.angle.toRotateDegree(), remote.lefttop.toPointF(scale))
    }
}
