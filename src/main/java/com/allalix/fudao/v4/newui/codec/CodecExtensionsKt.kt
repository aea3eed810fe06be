/*
 * These extensions convert Android colors, points, rectangles and the rotation value to and from
 * the liveroom protobuf types. Outgoing coordinates are divided by scale and incoming ones
 * multiplied, so wire values do not depend on the local scale. For example, at scale 2, x=100 is
 * sent as 50 and read back as 100. Angles map 0, 90 and 180 degrees directly, and the wire's
 * clockwise 270 maps to the local counter-clockwise 90.
 */
package com.allalix.fudao.v4.newui.codec

import android.graphics.Color
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import com.allalix.fudao.palette.v4_newui.FloatPoint
import com.allalix.fudao.palette.v4_newui.RotateDegree
import liveroom.Line
import liveroom.Point2
import liveroom.Size
import liveroom.Whiteboard
import liveroom.WhiteboardPoint

/**
 * Splits the packed ARGB int into the four channel fields. For example, 0x80FF0000 gives alpha
 * 128, red 255, green 0 and blue 0.
 */
fun Int.toProtoColor(): Line = Line.newBuilder()
        .setAlpha(Color.alpha(this))
        .setRed(Color.red(this))
        .setGreen(Color.green(this))
        .setBlue(Color.blue(this))
        .build()

/**
 * Rebuilds the packed ARGB int from the four channels, the inverse of toProtoColor.
 */
fun Line.toAndroidColor(): Int = Color.argb(alpha, red, green, blue)

fun PointF.toProtoPoint(scale: Float): WhiteboardPoint = WhiteboardPoint.newBuilder()
        .setX(x / scale)
        .setY(y / scale)
        .build()

fun WhiteboardPoint.toPointF(scale: Float): PointF = PointF(x * scale, y * scale)

fun FloatPoint.toProtoRangeY(scale: Float): Point2 = Point2.newBuilder()
        .setX(x / scale)
        .setY(y / scale)
        .build()

fun RectF.toProtoRectF(scale: Float): Size {
    return Size.newBuilder().apply {
        left = this@toProtoRectF.left / scale
        top = this@toProtoRectF.top / scale
        right = this@toProtoRectF.right / scale
        bottom = this@toProtoRectF.bottom / scale
    }.build()
}

fun Rect.toProtoRect(scale: Float) = Size.newBuilder().apply {
    // Integer Rect edges divided by a Float become Float edges, so no precision is lost on the way
    // out.
    left = this@toProtoRect.left / scale
    top = this@toProtoRect.top / scale
    right = this@toProtoRect.right / scale
    bottom = this@toProtoRect.bottom / scale
}.build()

fun Rect.toRectF(): RectF = RectF(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())

/**
 * Math.round snaps each edge to the nearest pixel. For example, left 10.3 at scale 1.5 gives
 * 15.45, which becomes 15, so a round trip can shift an edge by a pixel.
 */
fun Size.toRect(scale: Float): Rect = Rect(
        Math.round(left * scale),
        Math.round(top * scale),
        Math.round(right * scale),
        Math.round(bottom * scale)
)

fun Whiteboard.Angle.toRotateDegree(): RotateDegree {
    // Any wire angle other than the four listed, including an unrecognized enum value, throws
    // IllegalArgumentException and aborts decoding of the whole message.
    return when (this) {
        Whiteboard.Angle.CW_0 -> RotateDegree.NONE
        Whiteboard.Angle.CW_90 -> RotateDegree.CW_90
        Whiteboard.Angle.CW_180 -> RotateDegree.CW_180
        Whiteboard.Angle.CW_270 -> RotateDegree.CCW_90
        else -> throw IllegalArgumentException("received angle:${this}, but current fd only support 0,90,180,270 degrees")
    }
}

fun RotateDegree.toProtoAngle(): Whiteboard.Angle {
    return when (this) {
        RotateDegree.CW_90 -> Whiteboard.Angle.CW_90
        RotateDegree.CW_180 -> Whiteboard.Angle.CW_180
        RotateDegree.CCW_90 -> Whiteboard.Angle.CW_270
        RotateDegree.NONE -> Whiteboard.Angle.CW_0
        else -> throw IllegalArgumentException("send angle:${this}, but current fd only support 0,90,180,270 degrees")
    }
}
