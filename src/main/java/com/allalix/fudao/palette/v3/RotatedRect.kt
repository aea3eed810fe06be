/*
 * A Rect with a RotateDegree and a left-top PointF, and a SizedShape whose own origin starts at
 * 0,0.
 */
package com.allalix.fudao.palette.v3

import android.graphics.PointF
import android.graphics.Rect

/**
 * 旋转后的矩形
 */
class RotatedRect(private val rect: Rect, private val degree: RotateDegree, private val leftTop: PointF)
    : SizedShape(FloatPoint()) {
    fun getDegree() = degree
    fun getLeftTop() = leftTop
    fun getRect() = rect
}
