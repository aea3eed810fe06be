/*
 * Converts a rotated whiteboard region between the local RotatedRegion and the ApplySimpleRotate
 * message, dividing coordinates by scale when sending and multiplying when receiving.
 */
package com.allalix.fudao.v4.newui.codec

import com.allalix.fudao.palette.v4_newui.RotatedRegion
import liveroom.ApplySimpleRotate
import liveroom.Whiteboard

object ApplySimpleRotateAdapter : NewUIDataAdapter<RotatedRegion, ApplySimpleRotate> {
    override fun toRemote(local: RotatedRegion, scale: Float): ApplySimpleRotate {
        return ApplySimpleRotate.newBuilder().apply {
            rect = local.rect.toRectF().toProtoRectF(scale)
            lefttop = local.leftTop.toProtoPoint(scale)
            layers = Whiteboard.Layers.ALL
            angle = local.degree.toProtoAngle()
            target = local.size.toProtoRangeY(scale)
        }.build()
    }

    /**
     * Only rect, angle and lefttop are read back; the message's target size and layers do not
     * reach the RotatedRegion.
     */
    override fun toLocal(remote: ApplySimpleRotate, scale: Float): RotatedRegion {
        val rect = remote.rect.toRect(scale)
        val degree = remote.angle.toRotateDegree()
        val leftTop = remote.lefttop.toPointF(scale)
        return RotatedRegion(rect, degree, leftTop)
    }
}
