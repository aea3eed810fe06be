/*
 * Converts between whiteboard protocol values and Android graphics types in both directions.
 * Inbound conversions multiply protocol coordinates by a scale factor, and outbound ones divide by
 * it, so a coordinate only round-trips when both directions use the same scale. Image formats and
 * rotation angles map one to one. Any value outside the two formats or the four angles throws
 * IllegalArgumentException.
 */
package com.allalix.fudao.v3.classroom.codec

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import com.allalix.fudao.palette.v3.FloatPoint
import com.allalix.fudao.palette.v3.RotateDegree
import liveroom.Line
import liveroom.Point2
import liveroom.Size
import liveroom.Whiteboard
import liveroom.WhiteboardPoint

/**
 * Packs the four channel fields into one ARGB int; toColorProto does the reverse.
 */
fun Line.toColorInt() = Color.argb(alpha, red, green, blue)

fun Whiteboard.ImageType.toCompressFormat(): Bitmap.CompressFormat {
    return when (this) {
        Whiteboard.ImageType.JPG -> Bitmap.CompressFormat.JPEG
        Whiteboard.ImageType.PNG -> Bitmap.CompressFormat.PNG
        else -> throw IllegalArgumentException("received format:${this}, but fd only support jpeg/png")
    }
}

fun WhiteboardPoint.toPointF(scale: Float): PointF {
    return PointF(x * scale, y * scale)
}

/**
 * Each scaled edge is rounded to the nearest pixel, e.g. left 10.3 at scale 2 gives 20.6 and then
 * 21.
 */
fun liveroom.Size.toRect(scale: Float): Rect {
    return Rect(Math.round(left * scale), Math.round(top * scale), Math.round(right * scale), Math.round(bottom * scale))
}

fun Whiteboard.Angle.toRotateDegree(): RotateDegree = when (this) {
    Whiteboard.Angle.CW_0 -> RotateDegree.NONE
    Whiteboard.Angle.CW_90 -> RotateDegree.CW_90
    Whiteboard.Angle.CW_180 -> RotateDegree.CW_180
    // Turning 270 degrees clockwise gives the same orientation as turning 90 degrees
    // counter-clockwise, and toWhiteboardAngle maps it back.
    Whiteboard.Angle.CW_270 -> RotateDegree.CCW_90
    else -> throw IllegalArgumentException("received angle:${this}, but current fd only support 0,90,180,270 degrees")
}

/**
 * Splits an ARGB int into its channels, e.g. 0x80FF0000 gives alpha 128, red 255, green 0 and blue
 * 0.
 */
fun Int.toColorProto() = Line.newBuilder().apply {
    setAlpha(Color.alpha(this@toColorProto))
    setRed(Color.red(this@toColorProto))
    setGreen(Color.green(this@toColorProto))
    setBlue(Color.blue(this@toColorProto))
}.build()

fun Rect.toRectF(): RectF {
    return RectF(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())
}

fun RotateDegree.toWhiteboardAngle(): Whiteboard.Angle = when (this) {
    RotateDegree.NONE -> Whiteboard.Angle.CW_0
    RotateDegree.CW_90 -> Whiteboard.Angle.CW_90
    RotateDegree.CW_180 -> Whiteboard.Angle.CW_180
    RotateDegree.CCW_90 -> Whiteboard.Angle.CW_270
    else -> throw IllegalArgumentException("send angle:${this}, but current fd only support 0,90,180,270 degrees")
}

fun Bitmap.CompressFormat.toImageType(): Whiteboard.ImageType {
    return when (this) {
        Bitmap.CompressFormat.JPEG -> Whiteboard.ImageType.JPG
        Bitmap.CompressFormat.PNG -> Whiteboard.ImageType.PNG
        else -> throw IllegalArgumentException("send format:${this}, but fd only support jpeg/png")
    }
}

fun PointF.toPointProto(scale: Float) = WhiteboardPoint.newBuilder().apply {
    // Dividing by the scale undoes the multiplication in toPointF; a scale of zero gives infinite
    // or NaN coordinates.
    setX(this@toPointProto.x / scale)
    setY(this@toPointProto.y / scale)
}.build()

fun FloatPoint.toRangeYProto(scale: Float) = Point2.newBuilder().apply {
    setX(this@toRangeYProto.x / scale)
    setY(this@toRangeYProto.y / scale)
}.build()

/**
 * Integer edges become fractional protocol values, e.g. 21 at scale 2 becomes 10.5, which toRect
 * scales back to 21.
 */
fun Rect.toRectProto(scale: Float) = Size.newBuilder().apply {
    setLeft(this@toRectProto.left / scale)
    setTop(this@toRectProto.top / scale)
    setRight(this@toRectProto.right / scale)
    setBottom(this@toRectProto.bottom / scale)
}.build()

fun RectF.toRectProto(scale: Float): Size = Size.newBuilder().apply {
    setLeft(this@toRectProto.left / scale)
    setTop(this@toRectProto.top / scale)
    setRight(this@toRectProto.right / scale)
    setBottom(this@toRectProto.bottom / scale)
}.build()
