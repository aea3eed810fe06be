/*
 * Extension functions convert whiteboard values between proto message types and Android graphics
 * types. Geometry read from proto is multiplied by the scale, and geometry written to proto is
 * divided by it, so a round trip with the same scale restores the value apart from rounding.
 * Rotation and image format map both ways over a fixed set of cases. Any other value makes them
 * throw IllegalArgumentException.
 */
package com.allalix.fudao.v4.classroom.codec

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import com.allalix.fudao.palette.v4.FloatPoint
import com.allalix.fudao.palette.v4.RotateDegree
import liveroom.Line
import liveroom.Point2
import liveroom.Size
import liveroom.WhiteboardPoint
import liveroom.Whiteboard.Angle
import liveroom.Whiteboard.ImageType

fun Line.toArgb(): Int = Color.argb(alpha, red, green, blue)

/**
 * Each edge is scaled and then rounded to the nearest int. For example, a left of 10.3 at scale 2
 * gives 20.6, which rounds to 21.
 */
fun Size.toRect(scale: Float): Rect =
    Rect(
        Math.round(left * scale),
        Math.round(top * scale),
        Math.round(right * scale),
        Math.round(bottom * scale)
    )

fun WhiteboardPoint.toPointF(scale: Float) =
    PointF(x * scale, y * scale)

fun Rect.toRectF(): RectF =
    RectF(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())

/**
 * This is the inverse of toArgb. It splits a packed ARGB int into its four channels and builds a
 * Line that carries only the color.
 */
fun Int.fromArgb(): Line =
    Line.newBuilder()
        .setAlpha(Color.alpha(this))
        .setRed(Color.red(this))
        .setGreen(Color.green(this))
        .setBlue(Color.blue(this))
        .build()

// 从proto格式的angle转换为本地格式的旋转
fun Angle.toRotateDegree(): RotateDegree =
    when (this) {
        Angle.CW_0 -> RotateDegree.NONE
        Angle.CW_90 -> RotateDegree.CW_90
        Angle.CW_180 -> RotateDegree.CW_180
        // Proto CW_270 maps to the local CCW_90, because a clockwise turn of 270 degrees ends
        // where a counterclockwise turn of 90 does.
        Angle.CW_270 -> RotateDegree.CCW_90
        else -> throw IllegalArgumentException("received angle:$this, but current fd only support 0,90,180,270 degrees")
    }

// 发送本地格式的旋转到proto格式的angle
fun RotateDegree.toProtoAngle(): Angle =
    when (this) {
        RotateDegree.NONE -> Angle.CW_0
        RotateDegree.CW_90 -> Angle.CW_90
        RotateDegree.CW_180 -> Angle.CW_180
        // This is the mirror of the mapping above, so CCW_90 goes back out as CW_270.
        RotateDegree.CCW_90 -> Angle.CW_270
        else -> throw IllegalArgumentException("send angle:$this, but current fd only support 0,90,180,270 degrees")
    }

// 从proto格式的ImageType转化为本地格式的CompressFormat
fun ImageType.toCompressFormat(): Bitmap.CompressFormat =
    when (this) {
        ImageType.JPG -> Bitmap.CompressFormat.JPEG
        ImageType.PNG -> Bitmap.CompressFormat.PNG
        else -> throw IllegalArgumentException("received format:$this, but fd only support jpeg/png")
    }

// 发送本地格式的CompressFormat到proto格式的ImageType
fun Bitmap.CompressFormat.toProtoImageType(): ImageType =
    when (this) {
        Bitmap.CompressFormat.JPEG -> ImageType.JPG
        Bitmap.CompressFormat.PNG -> ImageType.PNG
        else -> throw IllegalArgumentException("send format:$this, but fd only support jpeg/png")
    }

/**
 * Dividing by scale reverses Size.toRect. A left of 21 at scale 2 becomes 10.5, not the earlier
 * 10.3, because toRect rounded.
 */
fun Rect.toProtoRect(scale: Float): Size =
    Size.newBuilder()
        .setLeft(left / scale)
        .setTop(top / scale)
        .setRight(right / scale)
        .setBottom(bottom / scale)
        .build()

fun RectF.toProtoRectF(scale: Float): Size =
    Size.newBuilder()
        .setLeft(left / scale)
        .setTop(top / scale)
        .setRight(right / scale)
        .setBottom(bottom / scale)
        .build()

fun PointF.toProtoPoint(scale:Float): WhiteboardPoint =
    WhiteboardPoint.newBuilder()
        .setX(x / scale)
        .setY(y / scale).build()

/**
 * This uses the same division by scale as toProtoPoint but builds a Point2 message.
 */
fun FloatPoint.toProtoRangeY(scale: Float): Point2 =
    Point2.newBuilder().setX(x / scale).setY(y / scale).build()
