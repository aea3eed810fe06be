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
    override fun local2remote(local: RotateDrawImage, scale: Float): ApplySimpleRotate = with(ApplySimpleRotate.newBuilder()) {
        rect = local.rect.toRectF().toProtoRectF(scale)
        lefttop = local.leftTop.toProtoPoint(scale)
        // Rotations are always sent for all layers; remote2local never reads layers back.
        layers = Whiteboard.Layers.ALL
        angle = local.degree.toProtoAngle()
        // target is sent but not restored by remote2local, so a round trip drops it.
        target = local.range.toProtoRangeY(scale)
        build()
    }

    override fun remote2local(remote: ApplySimpleRotate, scale: Float): RotateDrawImage {
        return RotateDrawImage(remote.rect.toRect(scale), remote.angle.toRotateDegree(), remote.lefttop.toPointF(scale))
    }
}
